/*
 * Feeds a ViewPager with one TextNewsDetailFragment per text news item, passing the item and two
 * menu names as fragment arguments. The state-saving pager base class may destroy off-screen
 * fragments and later recreate them from these saved arguments.
 */
package com.fx16.adapters;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.fx16.fragments.TextNewsDetailFragment;
import com.fx16.models.TextNewsObjectsModel;

import java.util.ArrayList;

/**
 * Adapter function getItem here simply passes data to TextNewsDetailFragment as fragment object
 *
 */
public class TextNewsViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Replaced by the constructor argument, so the list is shared with the caller and its size
     * drives getCount.
     */
    ArrayList<TextNewsObjectsModel> feeds = new ArrayList<>();
    private final String mainMenuname;
    private final String subMenuName;

    @SuppressLint("LongLogTag")
    public TextNewsViewPagerAdapter(FragmentManager fm, ArrayList<TextNewsObjectsModel> feedsObject,
            String mainMenuNameExtra, String subMenuNameExtra) {
        super(fm);
        Log.d("TextNewsViewPagerAdapter::", "getItem");
        feeds = feedsObject;
        mainMenuname = mainMenuNameExtra;
        subMenuName = subMenuNameExtra;
    }

    /**
     * This method creates the fragment for a viewpager page.
     * @param position position of the page.
     * @return fragment with TextNewsObjectsModel data.
     */
    @SuppressLint("LongLogTag")
    @Override
    public Fragment getItem(int position) {
        Log.d("TextNewsViewPagerAdapter::", "getItem");
        TextNewsDetailFragment textNewsDetailFragment = new TextNewsDetailFragment();
        Bundle bundle = new Bundle();
        // Each page gets a new fragment whose arguments carry the item as a Parcelable and both
        // menu names under fixed keys.
        bundle.putParcelable("text_news_detail_item", feeds.get(position));
        bundle.putString("main_menu_name_extra", mainMenuname);
        bundle.putString("sub_menu_name_extra", subMenuName);
        textNewsDetailFragment.setArguments(bundle);

        return textNewsDetailFragment;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every page as gone on notifyDataSetChanged. The pager then
        // rebuilds all pages from the current list rather than keeping stale fragments.
        return POSITION_NONE;
    }
}
