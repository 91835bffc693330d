/*
 * Shows a tabbed pager of Twitter categories for one main-menu entry, with a navigation drawer and
 * a search shortcut. onCreate reads the intent extras first, because mOrder and the chosen
 * sub-menu name drive the rest: the drawer's selected entry, the category list, the pager adapter
 * and the toolbar title. The category list must be filled before setPager, since the adapter and
 * the offscreen limit take it as built. Tab colours, night mode and the drawer adapter are
 * refreshed on resume, and public notify methods let callers refresh the drawer or the visible
 * fragment.
 */
package com.fx16.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.asha.nightowllib.NightOwl;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.adapters.TwitterPagerAdapter;
import com.fx16.fragments.SlideDrawer;
import com.fx16.fragments.TwitterFragment;
import com.fx16.models.SubMenuItem;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.GAUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Twitter Screen.
 * Shows a list of messages from particular category
 */
public class TwitterMessagesActivity extends BaseActivity {

    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;
    @InjectView(R.id.toolbar_txt)
    RobotoTextView mToolbarText;
    /**
     * Tab titles in pager order; it is filled once by addCategoriesToList and then handed to the
     * adapter.
     */
    private ArrayList<String> categoryList = new ArrayList<>();
    private TwitterPagerAdapter twitterPagerAdapter;
    @InjectView(R.id.viewPager)
    ViewPager twitterPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Context mContext;
    private Animation animation1, animation2;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.logo)
    ImageView ddLogo;
    /**
     * Position of the main-menu entry this screen shows; it is 0 when the intent carries no order
     * extra.
     */
    private int mOrder;
    private boolean isLogoEnglish = true;

    private SlideDrawer mNavigationNavDrawerFragment;

    @InjectView(R.id.drawer)
    DrawerLayout mDrawerLayout;
    private String targetLink, shareTitle, targetType;
    private String childSubMenuDataTwitter = "";

    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NightOwl is called around super.onCreate and setContentView in this order so its theme
        // handling wraps the layout inflation.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_messages);
        NightOwl.owlAfterCreate(this);
        // Binding must come after setContentView and before allIntentData, which already changes
        // tabLayout's visibility.
        ButterKnife.inject(this);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Log.d("TwitterMessagesActivity: :", "onCreate");

        mToolbar.setContentInsetStartWithNavigation(0);
        mContext = this;
        // This has to run first, since every later step reads mOrder or childSubMenuDataTwitter.
        allIntentData();
        setUpDrawer();
        addCategoriesToList();
        setPager();
        setToolBarText();
        // Horizontal pager margins are added only when the device is online and currently in
        // landscape; otherwise the layout's own spacing is kept.
        if (AndroidUtils.isNetworkOnline(mContext) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AndroidUtils.setMarigins(twitterPager, 15, 0, 15, 0);
        }
    }

    public void allIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra("main_menu_order")) {
            mOrder = intent.getIntExtra("main_menu_order", 0);
            getCurrentMenuOrder(mOrder, this);
        }
        if (intent.hasExtra("child_sel_sub_menu")) {
            childSubMenuDataTwitter = intent.getStringExtra("child_sel_sub_menu");
        }
        // A count of 1 or less hides the tabs, for example 1 gives GONE and 2 gives VISIBLE;
        // addCategoriesToList may hide them again later.
        if (intent.hasExtra("sub_menu_item_size")) {
            int child_sub_menu_item_size = intent.getIntExtra("sub_menu_item_size", 0);
            if (child_sub_menu_item_size <= 1) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }


        if (getIntent().hasExtra("target_link")) {
            targetLink = getIntent().getStringExtra("target_link");
        }
        if (getIntent().hasExtra("share_title")) {
            shareTitle = getIntent().getStringExtra("share_title");
        }
        if (getIntent().hasExtra("target_type")) {
            targetType = getIntent().getStringExtra("target_type");

        }
        // The share dialog opens at once only when the push flag is true, using whatever link,
        // title and type extras were read above.
        if (getIntent().hasExtra("from_share_push_noti")) {
            Boolean openFromPushNoti = getIntent().getBooleanExtra("from_share_push_noti", false);
            if (openFromPushNoti) {
                shareDialog(mContext, targetLink, shareTitle, targetType);
            }
        }

    }

    @Override
    public void getCurrentMenuOrder(int mOrder, Activity mActivity) {
        super.getCurrentMenuOrder(mOrder, mActivity);
    }


    @SuppressLint("LongLogTag")
    public void notidySlideDrawerAdapter() {
        Log.d("TwitterMessagesActivity: :", "notidySlideDrawerAdapter :: ");
        if (mNavigationNavDrawerFragment != null) {
            mNavigationNavDrawerFragment.notifyAdapter();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //Animate
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /*
    * This method will notify the current twitter fragment when night mode is switched.
    * */
    public void notifyNightModeSwitch() {
        // The adapter is asked for the fragment at the pager's current index, so the pager and the
        // adapter must use the same positions.
        int currentPosition = twitterPager.getCurrentItem();
        TwitterFragment twitterFragment = twitterPagerAdapter.getFragmentAtPosition(currentPosition);
        twitterFragment.notifyNightModeSwitch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNavigationNavDrawerFragment != null) {
            mNavigationNavDrawerFragment.notifyAdapter();
        }
        NightOwl.owlResume(this);
        // The argument is not used; changeTabColors styles the bound field directly.
        changeTabColors(tabLayout);
        changeStatusBarColor();
    }

    /*
    * This method will set category name in Toolbar.
    * */
    private void setToolBarText() {
        // The title is the name of the main-menu entry at mOrder, the same value the drawer marks
        // as selected.
        String toolbarText = getMenuItemAt(mOrder).getMenuName();
        mToolbarText.setText(toolbarText);

    }

    /*
    * This method will set adapter for viewpager.
    * */
    private void setPager() {
        twitterPagerAdapter = new TwitterPagerAdapter(getSupportFragmentManager(), categoryList, mContext, mOrder);
        twitterPager.setAdapter(twitterPagerAdapter);
        setPageChangeListener();
        twitterPager.addOnPageChangeListener(pageChangeListener);
        // The limit equals the number of categories, so the pages on either side of the current
        // one are kept alive instead of being rebuilt when the user swipes.
        twitterPager.setOffscreenPageLimit(categoryList.size());
        tabLayout.setupWithViewPager(twitterPager);
        // ViewPager does not report the page it starts on, so the first selection is logged by
        // hand to record page 0 like any later swipe.
        pageChangeListener.onPageSelected(0);

    }

    /*
    * This method will set page Listener for this Activity.
    * Will log click events.
    * */
    public void setPageChangeListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {//GA
                // The tab position is turned into a sub-menu name for mOrder, so tab order must
                // match the sub-menu order the category list was built in.
                GAUtils.logClickEvent(mContext.getString(R.string.ui_click), getSubMenuItemAtPosition(mOrder, position).getSubMenuName(), getMenuItemAt(mOrder).getMenuName());

            }

            public void onPageScrollStateChanged(int state) {


            }
        };
    }

    /*
    * This method will add categories to the category list.
    * String will be added according to order id.
    * */
    private void addCategoriesToList() {


        final ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mOrder);
        // When a specific sub-menu was passed in, only entries with that exact name are kept and
        // the tabs are hidden; no match leaves the list empty, and duplicate names add the name
        // more than once.
        if (!childSubMenuDataTwitter.isEmpty()) {

            tabLayout.setVisibility(View.GONE);
            for (int i = 0; i < subMenuItems.size(); i++) {
                if (childSubMenuDataTwitter.equals(subMenuItems.get(i).getSubMenuName())) {
                    categoryList.add(childSubMenuDataTwitter);
                }
            }

        } else {
            // Otherwise all sub-menus are sorted by ascending order id, so ids 3, 1 and 2 become
            // tabs in the order 1, 2, 3.
            Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {
                @Override
                public int compare(SubMenuItem lhs, SubMenuItem rhs) {
                    return (lhs.getSubMenuOrderId() - rhs.getSubMenuOrderId());
                }
            });

            for (int i = 0; i < subMenuItems.size(); i++) {
                categoryList.add(subMenuItems.get(i).getSubMenuName());
            }

        }
    }

    @OnClick(R.id.search_iv)
    public void searchClicked() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    /*
    * This method will set up the drawer list.
    * */
    private void setUpDrawer() {
        // The name of the current entry is passed to the drawer so it can highlight this screen's
        // menu item.
        String selectedMenuItem = getMenuItemAt(mOrder).getMenuName();
        mNavigationNavDrawerFragment = (SlideDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar, selectedMenuItem, false, getMenuItems());
        // Tab colours are reapplied on every drawer slide step; the other drawer callbacks do
        // nothing.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                changeTabColors(tabLayout);
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    @Override
    public void changeTabColors(TabLayout tabLayout) {
        // Colours are changed only when a user record exists; without one the tabs keep their
        // layout styling.
        if (Fx16DataManager.getUser() != null) {
            if (Fx16DataManager.getUser().isNightModeFlag()) {
                this.tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.white), ContextCompat.getColor(mContext, R.color.white));
                this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                this.tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.white), ContextCompat.getColor(mContext, R.color.white));
                this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.white));
            }
        }

    }

    public void notifyNavigationDrawer() {
        if (mNavigationNavDrawerFragment != null)
            mNavigationNavDrawerFragment.notifyAdapter();
    }
}
