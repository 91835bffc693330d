/*
 * Shows a weather section as a row of tabs over swipeable pages. onCreate reads the intent extras,
 * then builds categoryList from the sub-menus of the main menu at mOrder, and WeatherPagerAdapter
 * turns each entry into a WeatherFragment page whose title the TabLayout shows. The drawer, the
 * toolbar title and the analytics events all look up the main menu item at mOrder, so mOrder must
 * be read from the intent before any of them run. The adapter keeps a map from position to
 * fragment so the visible page can be told of night-mode switches. A two-step logo flip loops
 * through the animation listener callbacks.
 */
package com.fx16.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.asha.nightowllib.NightOwl;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.fragments.SlideDrawer;
import com.fx16.fragments.WeatherFragment;
import com.fx16.models.MainMenuItem;
import com.fx16.models.SubMenuItem;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.GAUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class WeatherActivity extends BaseActivity implements Animation.AnimationListener {
    private static final String TAG = "WeatherActivity::";
    private ArrayList<MainMenuItem> mMenuItems;
    private WeatherPagerAdapter mAdapter;
    private Context mContext;
    /**
     * Page titles, one sub-menu name each; its size is the page count the adapter reports.
     */
    private ArrayList<String> categoryList = new ArrayList<String>();
    private ViewPager.OnPageChangeListener pageChangeListener;
    @InjectView(R.id.viewPager)
    ViewPager weatherPager;
    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.toolbar_txt)
    RobotoTextView mToolbarText;
    @InjectView(R.id.drawer)
    DrawerLayout mDrawerLayout;
    @InjectView(R.id.logo)
    ImageView ddLogo;
    /**
     * Main menu order from the "main_menu_order" extra, left at 0 when the extra is absent.
     */
    private int mOrder;
    /**
     * Toggled each time animation2 ends, and read when animation1 ends to decide whether to set a
     * start delay.
     */
    private boolean isLogoEnglish = true;
    private Animation animation1;
    private Animation animation2;
    /**
     * When non-empty, only a sub-menu with exactly this name becomes a page. It stays empty when
     * the "child_sel_sub_menu" extra is absent.
     */
    private String childSubMenuWeather = "";
    private String targetLink;
    private String targetType;
    private String shareTitle;
    private SlideDrawer mNavigationNavDrawerFragment;

    /**
     * Opens SearchActivity. The click reaches this method through the listener that the injector
     * sets on the search icon.
     */
    @OnClick(R.id.search_iv)
    public void searchClicked() {
        Intent i = new Intent(WeatherActivity.this, SearchActivity.class);
        startActivity(i);
    }

    /**
     * Order matters here. Injection has to come before allIntentData because that method touches
     * tabLayout. allIntentData sets mOrder, which the drawer, the category list and the toolbar
     * all need. categoryList must be filled before the adapter reads its size. The tabs are linked
     * only after the adapter exists, so they pick up its page titles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        NightOwl.owlAfterCreate(this);
        ButterKnife.inject(this);
        mToolbar.setContentInsetStartWithNavigation(0);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        mContext = this;

        // The resource flag picks portrait or landscape, so the screen is locked in one
        // orientation either way.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        allIntentData();
        mMenuItems = getMenuItems();
        setUpDrawer();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        addCategoriesToList();
        setWeatherAdapter();
        tabLayout.setupWithViewPager(weatherPager);
        setToolBarText();
        if (!AndroidUtils.isNetworkOnline(mContext)) {

        }
    }

    /**
     * Each extra is read only if present, so missing ones leave the field defaults in place. A
     * "sub_menu_item_size" of 0 or 1 hides the tabs and 3 shows them. The share dialog opens only
     * when "from_share_push_noti" is true, and it gets any of targetLink, shareTitle or targetType
     * as null if their extras were missing.
     */
    public void allIntentData() {

        Intent intent = getIntent();
        if (intent.hasExtra("main_menu_order")) {
            mOrder = intent.getIntExtra("main_menu_order", 0);
            getCurrentMenuOrder(mOrder, this);
        }
        if (intent.hasExtra("sub_menu_item_size")) {
            if (intent.getIntExtra("sub_menu_item_size", 0) <= 1){
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
        if (intent.hasExtra("child_sel_sub_menu")){
            childSubMenuWeather = intent.getStringExtra("child_sel_sub_menu");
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
        if (getIntent().hasExtra("from_share_push_noti") && getIntent().getBooleanExtra("from_share_push_noti", false)) {
            shareDialog(mContext, targetLink, shareTitle, targetType);
        }
    }

    /**
     * The off-screen limit of 15 keeps up to 15 pages on each side of the current one alive. The
     * listener must be built before it is added. Calling onPageSelected(0) by hand logs the first
     * page, since adding a listener does not report the page already showing.
     */
    private void setWeatherAdapter() {
        mAdapter = new WeatherPagerAdapter(getSupportFragmentManager());
        weatherPager.setAdapter(mAdapter);
        weatherPager.setOffscreenPageLimit(15);
        setPageChangeListener();
        weatherPager.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(0);
    }

    /**
     * Only onPageSelected does any work. It logs a click event with the selected page's category
     * name and the name of the main menu at mOrder.
     */
    public void setPageChangeListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Logs the page's own sub-menu name (in child mode the only page is the chosen child).
                GAUtils.logClickEvent(mContext.getString(R.string.ui_click),
                        categoryList.get(position),
                        getMenuItemAt(mOrder).getMenuName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    @Override
    public void getCurrentMenuOrder(int order, Activity mActivity) {
        super.getCurrentMenuOrder(order, mActivity);
    }

    /**
     * The null check covers calls made before setUpDrawer has assigned the drawer fragment in
     * onCreate.
     */
    public void notidySlideDrawerAdapter() {
        Log.d("NewsActivityNewPager", "notidySlideDrawerAdapter :: ");
        if (mNavigationNavDrawerFragment != null) {
            mNavigationNavDrawerFragment.notifyAdapter();
        }
    }


    /**
     * The back transition is set after super, so it applies to the activity that is closing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * Takes the fragment from the adapter's own map because FragmentPagerAdapter offers no lookup
     * by position.
     */
    public void notifyNightModeSwitch() {
        Log.d("Weatheractivity", "nightModeSwitch::");
        int position = weatherPager.getCurrentItem();
        // The adapter map holds every attached page's fragment, restored ones included.
        WeatherFragment weatherFragment = mAdapter.getFragmentAtPosition(position);
        weatherFragment.notifyNightModeSwitch();
    }

    /**
     * Both animations report to this activity, so onAnimationEnd chains them into an endless
     * to_middle, from_middle loop. clearAnimation drops any run already in progress first.
     */
    private void animateLogo() {
        // Load the animation
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this); // add a listener to the animation

        // Load the animation
        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this); // add a listener to the animation

        ddLogo.clearAnimation();
        ddLogo.setAnimation(animation1);
        ddLogo.startAnimation(animation1); // start the animation
    }

    /**
     * Refreshes the drawer, the NightOwl theme, the tab colors and the status bar each time the
     * activity returns. This lets theme changes made on other screens show up here. The drawer
     * fragment was assigned in onCreate, which runs before this.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mNavigationNavDrawerFragment.notifyAdapter();
        NightOwl.owlResume(this);
        changeTabColors(tabLayout);
        changeStatusBarColor();
    }

    /**
     * The title is the name of the main menu at mOrder.
     */
    private void setToolBarText() {
        String toolbarText = getMenuItemAt(mOrder).getMenuName();
        mToolbarText.setText(toolbarText);
    }

    /**
     * The drawer fragment comes from the layout and receives the current menu name as its selected
     * item. The drawer listener recolors the tabs on every slide step.
     */
    private void setUpDrawer() {
        String selectedMenuItem = getMenuItemAt(mOrder).getMenuName();
        mNavigationNavDrawerFragment = (SlideDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar, selectedMenuItem, false, getMenuItems());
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

    /**
     * Ignores its parameter and colors the activity's own tabLayout. With no user nothing changes.
     * Otherwise the text, selected text and indicator are set to white in both night and day mode.
     */
    @Override
    public void changeTabColors(TabLayout tabLayout) {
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

    /**
     * This override and the three that follow only forward to BaseActivity.
     */
    @Override
    public MainMenuItem getMenuItemAt(int order) {
        return super.getMenuItemAt(order);
    }

    @Override
    public ArrayList<MainMenuItem> getMenuItems() {
        return super.getMenuItems();
    }

    @Override
    public ArrayList<SubMenuItem> getSubMenuItems(int order) {
        return super.getSubMenuItems(order);
    }

    @Override
    public SubMenuItem getSubMenuItem(int mainMenuOrder, int subMenuOrder) {
        return super.getSubMenuItem(mainMenuOrder, subMenuOrder);
    }

    private WeatherFragment initFragment(SubMenuItem type) {
        return WeatherFragment.newInstance(type);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * When animation1 ends with the flag true, it gets a 5000 ms start offset. The offset stays on
     * that animation object, so every later run of animation1 waits five seconds. The flag flips
     * only after animation2 ends, so the offset is set on every second cycle, each time to the
     * same value.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // alternate between the two flip animations of the logo
        if (animation == animation1) {
            if (isLogoEnglish) {
                ddLogo.setImageResource(R.drawable.toolbar_icon);
                animation1.setStartOffset(5000);
            } else {
                ddLogo.setImageResource(R.drawable.toolbar_icon);
            }
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation2);
            ddLogo.startAnimation(animation2); // start the animation
        } else {
            isLogoEnglish = !isLogoEnglish;

            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation1);
            ddLogo.startAnimation(animation1); // start the animation
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * In child mode a name is added once for every sub-menu that carries it, so no match means no
     * pages at all. Otherwise the sub-menus are sorted in place by ascending order id, so ids 3,
     * 1, 2 become 1, 2, 3, and their names are added in that order.
     */
    private void addCategoriesToList() {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mOrder);
        if (!childSubMenuWeather.isEmpty()){
            for (int i = 0; i < subMenuItems.size(); i++) {
                if (childSubMenuWeather.equals(subMenuItems.get(i).getSubMenuName())){
                    categoryList.add(childSubMenuWeather);
                }
            }
        } else {
            Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {
                @Override
                public int compare(SubMenuItem o1, SubMenuItem o2) {
                    return o1.getSubMenuOrderId() - o2.getSubMenuOrderId();
                }
            });
            for (int i = 0; i < subMenuItems.size(); i++) {
                categoryList.add(subMenuItems.get(i).getSubMenuName());
            }
        }
    }

    /**
     * This inner class reads the activity's categoryList and mOrder directly, so both must be
     * ready before the ViewPager first queries it.
     */
    public class WeatherPagerAdapter extends FragmentPagerAdapter {
        /**
         * Maps each live page position to its fragment. instantiateItem adds entries and
         * destroyItem removes them.
         */
        HashMap<Integer, WeatherFragment> fragmentHashMap = new HashMap<>();

        public WeatherPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Log.d(TAG, "getItem :: " + position);
            WeatherFragment weatherFragment;
            int subMenuOrder = position;
            // Builds a new fragment on every call, for the sub-menu under mOrder named by the page
            // title (in child mode the only page is the chosen child, not the first sub-menu).
            while (!getSubMenuItemAtPosition(mOrder, subMenuOrder).getSubMenuName().equals(categoryList.get(position))) {
                subMenuOrder++;
            }
            weatherFragment = initFragment(getSubMenuItemAtPosition(mOrder, subMenuOrder));

            fragmentHashMap.put(position, weatherFragment);

            return weatherFragment;
        }

        /**
         * The superclass can return a fragment that the FragmentManager already holds, after a
         * restore for example, without calling getItem. Recording the result here keeps the map
         * complete in that case.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            fragmentHashMap.put(position, (WeatherFragment) fragment);
            return fragment;
        }

        /**
         * On every data-set change this reports each page as gone, so the ViewPager destroys and
         * rebuilds all of them instead of keeping any.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position);
        }

        /**
         * Removing the entry keeps the map limited to pages the ViewPager still holds.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentHashMap.remove(position);
        }
        /**
         * Returns null for a position that has no live page.
         */
        public WeatherFragment getFragmentAtPosition(int position) {
            return fragmentHashMap.get(position);
        }
    }

}
