package com.fx16.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fx16.activities.BaseActivity;
import com.fx16.fragments.TwitterFragment;
import com.fx16.models.SubMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One TwitterFragment page per category title. fragmentHashMap tracks the pages' fragments, keyed
 * by page position.
 */
public class TwitterPagerAdapter extends FragmentPagerAdapter {
    ArrayList<String> mCategoryList;
    Context mContext;
    HashMap<Integer, TwitterFragment> fragmentHashMap = new HashMap<>();
    int mOrder;

    public TwitterPagerAdapter(FragmentManager fragmentManager, ArrayList<String> categoryList, Context context, int order) {
        super(fragmentManager);
        mCategoryList = categoryList;
        mContext = context;
        mOrder = order;
    }

    @Override
    public Fragment getItem(int position) {
        // mContext must be a BaseActivity. mOrder selects the menu group, and the page's title
        // the sub-item inside it (in child mode the only page is the chosen child).
        int subMenuPosition = position;
        while (!((BaseActivity) mContext).getSubMenuItemAtPosition(mOrder, subMenuPosition).getSubMenuName().equals(mCategoryList.get(position))) {
            subMenuPosition++;
        }
        SubMenuItem subMenuItem = ((BaseActivity) mContext).getSubMenuItemAtPosition(mOrder, subMenuPosition);


        TwitterFragment currentFragment = TwitterFragment.newInstance(subMenuItem);
        // getItem runs only when the FragmentManager has no fragment for this page; a fragment it
        // already has is recorded by instantiateItem.
        fragmentHashMap.put(position, currentFragment);
        return currentFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragmentHashMap.put(position, (TwitterFragment) fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategoryList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object viewPagerObject) {
        super.destroyItem(container, position, viewPagerObject);
        // Dropping destroyed pages keeps the map limited to live fragments.
        fragmentHashMap.remove(position);

    }

    /**
     * Returns null for a page that was never created here or has been destroyed.
     */
    public TwitterFragment getFragmentAtPosition(int position) {
        return fragmentHashMap.get(position);
    }

    // Always recreate pages when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
