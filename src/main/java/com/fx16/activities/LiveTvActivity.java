/*
 * Shows a menu's live channels as tabbed pages in a ViewPager, one tab per sub-menu item, with a
 * navigation drawer and a first-visit rotation help overlay. onCreate reads the menu index and
 * other extras from the launching intent. It then builds the drawer, the sorted tab titles, the
 * pager and the toolbar title, each keyed by that index. Leaving a page pauses its video or audio,
 * and onPause does the same for the current page. Rotation hides or shows the toolbar and tabs and
 * tells a live video page to switch layout.
 */
package com.fx16.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.asha.nightowllib.NightOwl;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.adapters.LiveTVPagerAdapter;
import com.fx16.fragments.AudioLiveFragment;
import com.fx16.fragments.LiveTvFragment;
import com.fx16.fragments.SlideDrawer;
import com.fx16.models.SubMenuItem;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.GAUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LiveTvActivity extends BaseActivity implements Animation.AnimationListener {

    /**
     * Assigned by LiveTvActivity$$ViewInjector.inject, which onCreate calls; null before that call
     * and after that class's reset.
     */
    @InjectView(R.id.drawer)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.toolbar_txt)
    RobotoTextView mToolbarText;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;
    @InjectView(R.id.viewPager)
    ViewPager liveTvPager;
    @InjectView(R.id.rotate_help_screen)
    RelativeLayout mRotateHelpScreen;
    @InjectView(R.id.logo)
    ImageView ddLogo;
    private Context mContext;
    private Animation animation1;
    private Animation animation2;
    /**
     * Tab titles in sub-menu order, filled once by addCategoriesToList and handed to the pager
     * adapter, so the list must be complete before setPager runs.
     */
    private ArrayList<String> categoryList = new ArrayList<>();
    /**
     * Index of the main menu shown; stays 0 when the intent lacks main_menu_order. The drawer,
     * tabs, title and analytics all read it.
     */
    private int mOrder;
    private LiveTVPagerAdapter liveTvPagerAdapter;
    private SlideDrawer mNavigationNavDrawerFragment;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Page whose fragment is paused on the next selection. It starts at 0, so the first call, from
     * setPager, looks up page 0 itself as the previous page.
     */
    private int previousPosition = 0;
    private String targetLink;
    private String targetType;
    private String shareTitle;
    /**
     * Flipped at the end of each from_middle run in onAnimationEnd.
     */
    private boolean isLogoEnglish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        NightOwl.owlAfterCreate(this);
        // Must follow setContentView so the ids exist in the inflated layout; every later step
        // here uses the injected views.
        ButterKnife.inject(this);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        mContext = this ;

        // The resource boolean fixes the orientation: true pins portrait, false pins landscape.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The help overlay keeps appearing until okClicked or a back press records the visit as
        // done.
        if(Fx16DataManager.getIsFirstVisitLiveTv()){
            mRotateHelpScreen.setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();
        Log.d("LiveTvActivity", "OnCreatenew");
        if (intent.hasExtra("main_menu_order")) {
            mOrder = intent.getIntExtra("main_menu_order", 0);
            getCurrentMenuOrder(mOrder, this);
        }
        // With 0 or 1 sub-menu items the tab strip is hidden, and with 3 it shows; without this
        // extra the layout's own visibility stays.
        if (intent.hasExtra("sub_menu_item_size")) {
            int subMenuItemSize = intent.getIntExtra("sub_menu_item_size", 0);
            if (subMenuItemSize <= 1) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
        // Order matters here: setUpDrawer and addCategoriesToList read mOrder, and setPager needs
        // categoryList already filled.
        setUpDrawer();
        addCategoriesToList();

        lockFlags();
        setPager();
        setToolBarText();
        if (getIntent().hasExtra("target_link")) {
            targetLink = getIntent().getStringExtra("target_link");
        }
        if (getIntent().hasExtra("target_type")) {
            targetType = getIntent().getStringExtra("target_type");
        }

        if (getIntent().hasExtra("share_title")) {
            shareTitle = getIntent().getStringExtra("share_title");
        }

        // The share dialog opens only when this flag is true; link, title or type are null when
        // their extras were missing.
        if (getIntent().hasExtra("from_share_push_noti") &&
                getIntent().getBooleanExtra("from_share_push_noti", false)) {

            shareDialog(mContext, targetLink, shareTitle, targetType);
        }

        if (!AndroidUtils.isNetworkOnline(mContext)) {
        }
    }

    @OnClick(R.id.search_iv)
    public void searchClicked() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        Log.d("LiveTvActivity", "onPause:: ");
        // Playback on the current page is paused before super.onPause runs.
        pauseVideo();
        super.onPause();


    }

    @Override
    public void getCurrentMenuOrder(int order, Activity mActivity) {
        super.getCurrentMenuOrder(order, mActivity);
    }

    public void notidySlideDrawerAdapter() {
        Log.d("NewsActivityNewPager", "notidySlideDrawerAdapter :: ");
        // Null-guarded because the drawer fragment is only assigned in setUpDrawer.
        if (mNavigationNavDrawerFragment != null) {
            mNavigationNavDrawerFragment.notifyAdapter();
        }
    }


    @Override
    public void changeTabColors(final TabLayout mSlidingTabsLayout) {
        // The stored user's night-mode flag picks the palette. Night mode uses white for both
        // unselected and selected tab text, and day mode uses white and night_mode_color_tabs. The
        // indicator is white in both cases, and with no stored user the tabs keep their colours.
        if(Fx16DataManager.getUser()!=null) {
            if (Fx16DataManager.getUser().isNightModeFlag()) {
                tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.white), ContextCompat.getColor(mContext, R.color.white));
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.white));
            }else{
                tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.white), ContextCompat.getColor(mContext, R.color.night_mode_color_tabs));
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.white));
            }
        }
    }

    /**
     * Starts the to_middle half of a two-step logo flip; onAnimationEnd then keeps alternating the
     * two halves.
     */
    private void animateLogo() {
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);
        ddLogo.clearAnimation();
        ddLogo.setAnimation(animation1);
        ddLogo.startAnimation(animation1);
    }

    private void setToolBarText() {
        String toolbarText = getMenuItemAt(mOrder).getMenuName();
        mToolbarText.setText(toolbarText);
    }

    private void setPager() {
        Log.d("AudioLiveFragment::", "SETpagerStart");
        liveTvPagerAdapter = new LiveTVPagerAdapter(getSupportFragmentManager(), categoryList, mOrder, mContext);
        liveTvPager.setAdapter(liveTvPagerAdapter);
        setPageChangeListener();
        liveTvPager.addOnPageChangeListener(pageChangeListener);
        // Keeps up to three pages on each side of the current one retained, so their fragments are
        // not rebuilt on nearby swipes.
        liveTvPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(liveTvPager);
        // ViewPager does not report the initial page to listeners, so page 0 is selected by hand
        // to log its analytics event and set previousPosition.
        pageChangeListener.onPageSelected(0);
        Log.d("AudioLiveFragment::", "SETpagerStart");
    }

    public void setPageChangeListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("LockFlags", "onPageSelected");
                // Pause playback on the page being left
                Fragment previousFragment = liveTvPagerAdapter.getFragment(previousPosition);
                // Only an existing LiveTvFragment or AudioLiveFragment is paused; previousPosition
                // still names the page being left at this point.
                if (previousFragment != null) {
                    if (previousFragment instanceof LiveTvFragment) {
                        ((LiveTvFragment) previousFragment).pauseVideo();
                    } else if (previousFragment instanceof AudioLiveFragment) {
                        Log.d("LiveTVActivity", "audioLiveFrag");
                        ((AudioLiveFragment) previousFragment).pauseAudio();
                    }
                }
                previousPosition = position;
                liveTvPagerAdapter.getFragment(position);

                // Logs a UI click carrying the sub-menu name at the new position within menu
                // mOrder, plus that menu's name.
                GAUtils.logClickEvent(mContext.getString(R.string.ui_click), getSubMenuItemAtPosition(mOrder, position)
                        .getSubMenuName(), getMenuItemAt(mOrder).getMenuName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }


    private void lockFlags() {
        Log.d("LockFlags", "In lock");
        // Keeps the screen on and lets the window dismiss the keyguard and wake the screen;
        // onConfigurationChanged applies these again after every change.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    private void addCategoriesToList() {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mOrder);
        // Sorts ascending by sub-menu order id, in place on the returned list. For example, ids 3
        // and 1 give 3 - 1 = 2, which is positive, so id 1 goes first.
        Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {

            @Override
            public int compare(SubMenuItem o1, SubMenuItem o2) {
                return o1.getSubMenuOrderId() - o2.getSubMenuOrderId();
            }
        });
        // Titles are appended to the existing list, so the sorted order becomes the tab order;
        // onCreate calls this once.
        for (int i = 0; i < subMenuItems.size(); i++) {
            categoryList.add(subMenuItems.get(i).getSubMenuName());
        }
    }

    /**
     * Initialises Navigation Drawer and sets it up.
     */
    private void setUpDrawer() {
        // The drawer is set up with the current menu's name, the toolbar and the full menu list.
        String selectedMenuItem = getMenuItemAt(mOrder).getMenuName();

        mNavigationNavDrawerFragment = (SlideDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);

        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer,
                (DrawerLayout) findViewById(R.id.drawer), mToolbar, selectedMenuItem, false, getMenuItems());
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Tab colours are reapplied on every slide step from the user's current night-mode
                // flag.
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
    protected void onResume() {
        super.onResume();
        // The drawer list, night-mode theme, tab colours and status bar are refreshed on every
        // return to the foreground.
        if (mNavigationNavDrawerFragment != null) {
            mNavigationNavDrawerFragment.notifyAdapter();

        }
        NightOwl.owlResume(this);
        changeTabColors(tabLayout);
        changeStatusBarColor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("LiveTvActivity::", "onConfigurationChanged::");
        super.onConfigurationChanged(newConfig);
        // Read from the resources after super.onConfigurationChanged has run.
        int currentOrientation = getResources().getConfiguration().orientation;
        Log.d("LiveTvActivity::", "onConfigurationChanged::" + currentOrientation);
        lockFlags();
        int index = liveTvPager.getCurrentItem();
        Fragment myFragment = liveTvPagerAdapter.getFragment(index);
        // Only a live video page reacts: landscape hides the tabs and toolbar, and portrait brings
        // them back. Without the sub_menu_item_size extra the default 2 leaves the tabs visible.
        // Audio pages and missing fragments are left unchanged.
        if (myFragment instanceof LiveTvFragment) {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                tabLayout.setVisibility(View.GONE);
                mToolbar.setVisibility(View.GONE);
                ((LiveTvFragment) myFragment).makeLandscape();
            } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // As in onCreate: a menu with one sub-menu item keeps its tab strip hidden.
                tabLayout.setVisibility(getIntent().getIntExtra("sub_menu_item_size", 2) <= 1 ? View.GONE : View.VISIBLE);
                mToolbar.setVisibility(View.VISIBLE);
                ((LiveTvFragment) myFragment).makePortrait();
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When animation1 ends, the logo image is set and animation2 starts. From the first such
        // end, with isLogoEnglish still true, animation1 keeps a 5000 ms start offset for all
        // later runs. When animation2 ends, the flag flips and animation1 restarts, so the two
        // halves alternate without end.
        if (animation == animation1) {
            if (isLogoEnglish) {
                ddLogo.setImageResource(R.drawable.toolbar_icon);
                animation1.setStartOffset(5000);
            } else {
                ddLogo.setImageResource(R.drawable.toolbar_icon);
            }
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation2);
            ddLogo.startAnimation(animation2);

        } else {
            isLogoEnglish = !isLogoEnglish;
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation1);
            ddLogo.startAnimation(animation1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void notifyNightModeSwitch() {

    }

    @OnClick(R.id.ok_tv)
    public void okClicked(){
        // Hides the help overlay and saves the first-visit flag as false, so onCreate no longer
        // shows it.
        mRotateHelpScreen.setVisibility(View.GONE);
        Fx16DataManager.saveFirstVisibilityLiveTv(false);
    }

    @Override
    public void onBackPressed() {

        // A visible help overlay takes the back press: the overlay is hidden and marked seen. Only
        // the next press leaves, using the back transition.
        if(mRotateHelpScreen.getVisibility() == View.VISIBLE){
            Fx16DataManager.saveFirstVisibilityLiveTv(false);
            mRotateHelpScreen.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
    }
    /**
     * Empty body; the listener attached to the overlay still makes it clickable, so taps stop
     * there instead of reaching the views behind it.
     */
    @OnClick(R.id.rotate_help_screen)
    public void rotateHelpScreenClicked(){
        
    }

    public void pauseVideo() {
        // Pauses video or audio on the pager's current page. It does nothing when the pager is
        // null or that page's fragment does not exist.
        if (liveTvPager!=null){
            int index = liveTvPager.getCurrentItem();
            Fragment myFragment = liveTvPagerAdapter.getFragment(index);
            if (myFragment != null) {
                if (myFragment instanceof LiveTvFragment) {
                    ((LiveTvFragment) myFragment).pauseVideo();
                } else if (myFragment instanceof AudioLiveFragment) {
                    ((AudioLiveFragment) myFragment).pauseAudio();
                }
            }
        }

    }

    public void finishActivity(){
        // Ends this activity through finish.
        finish();
    }
}
