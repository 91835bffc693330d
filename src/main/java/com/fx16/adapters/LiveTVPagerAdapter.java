/*
 * Feeds a ViewPager with one page per category name, building each page from the sub-menu item
 * that the hosting BaseActivity returns for the menu order and the page position. "Video Live"
 * items become a LiveTvFragment and "Audio Live" items an AudioLiveFragment, each given the item
 * and position as arguments. Attached pages are tracked by position, added when built or
 * re-attached and dropped when destroyed, so getFragment can return a page's live fragment.
 * mContext must be a BaseActivity, as getItem casts it.
 */
package com.fx16.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.fx16.activities.BaseActivity;
import com.fx16.fragments.AudioLiveFragment;
import com.fx16.fragments.BaseFragment;
import com.fx16.fragments.LiveTvFragment;
import com.fx16.models.SubMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveTVPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page titles; the list's size sets the page count, and a position with no sub-menu item gets
     * a blank page.
     */
    ArrayList<String> categoryList;
    /**
     * Menu order sent with each position to look up that page's sub-menu item.
     */
    int mOrder;
    Context mContext;

    /**
     * Fragments of the pages, keyed by page position. An entry is removed when its page is
     * destroyed.
     */
    private HashMap<Integer, Fragment> mPageReferenceMap = new HashMap<>();

    public LiveTVPagerAdapter(FragmentManager fm, ArrayList<String> categoryList, int mOrder, Context mContext) {
        super(fm);
        this.categoryList = categoryList;
        this.mOrder=mOrder;
        this.mContext=mContext;
    }
    @Override
    public Fragment getItem(int position) {
        SubMenuItem subMenuItem = ((BaseActivity) mContext).getSubMenuItemAtPosition(mOrder, position);
        if (subMenuItem != null) {
            BaseFragment baseFragment;
            // Only "Video Live" and "Audio Live" actions produce a live fragment. Any other
            // action, or a missing item, gets a blank page.
            if (subMenuItem.getSubMenuAction().equals("Video Live")) {
                baseFragment = new LiveTvFragment();
                Bundle bundle = new Bundle();
                // The "sub_menu_data" and "position" arguments carry the item and page index to
                // the fragment.
                bundle.putParcelable("sub_menu_data", subMenuItem);
                bundle.putInt("position", position);
                baseFragment.setArguments(bundle);
                mPageReferenceMap.put(position, baseFragment);
                return baseFragment;
            } else if (subMenuItem.getSubMenuAction().equals("Audio Live")) {
                Log.d("AudioLiveFragment::","pagerStart");
                baseFragment = new AudioLiveFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("sub_menu_data", subMenuItem);
                bundle.putInt("position", position);
                baseFragment.setArguments(bundle);
                mPageReferenceMap.put(position, baseFragment);
                Log.d("AudioLiveFragment::","pagerEnd");
                return baseFragment;
            } else {
                return new Fragment();
            }
        } else {
            return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoryList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page re-attached after a recreation is not built by getItem, so it is recorded here.
        Object fragment = super.instantiateItem(container, position);
        mPageReferenceMap.put(position, (Fragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Dropped so getFragment stops returning the fragment of a destroyed page.
        mPageReferenceMap.remove(position);
    }

    /**
     * Returns null for a position whose page is not attached.
     */
    public Fragment getFragment(int key) {
        return mPageReferenceMap.get(key);
    }
}
