/*
 * Shows the sub-menus of one main-menu entry as swipeable tabbed pages, with a slide drawer, a
 * toolbar title and search buttons. onCreate reads the intent extras first, because the drawer,
 * the tab list and the title all depend on mOrder and chilSelSubMenu. It then fills categoryList
 * before attaching NewsPagerAdapter, because the adapter's page count and titles come from that
 * list. The adapter builds one fragment per tab from the sub-menu's action text. It keeps live
 * fragments in a map so that night-mode changes and image-setting changes can reach the pages.
 * mSubMenuItem, once set, makes every page use that one chosen child instead of a lookup by
 * position.
 */
package com.fx16.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.asha.nightowllib.NightOwl;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.fragments.AudioNewsFragment;
import com.fx16.fragments.PlainTextFragment;
import com.fx16.fragments.SlideDrawer;
import com.fx16.fragments.TextNewsFragment;
import com.fx16.fragments.VideoNewsFragment;
import com.fx16.models.MainMenuItem;
import com.fx16.models.SubMenuItem;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.GAUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GenericViewPagerActivity extends BaseActivity {
	/**
	 * Last image-loading setting seen; each page selection compares the current setting against it
	 * to decide whether to rebuild the pages.
	 */
	private boolean loadImageFlag;
	private NewsPagerAdapter mAdapter;
	private ArrayList<MainMenuItem> mMenuItems;
	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
	@InjectView(R.id.drawer)
	DrawerLayout mDrawerLayout;
	@InjectView(R.id.toolbar_txt)
	RobotoTextView mToolbarText;
	@InjectView(R.id.viewPager)
	ViewPager newsPager;
	@InjectView(R.id.tabLayout)
	TabLayout tabLayout;
	@InjectView(R.id.logo)
	ImageView ddLogo;
	@InjectView(R.id.logo_iv)
	ImageView logoIv;
	@InjectView(R.id.search_iv)
	ImageView searchIv;
	@InjectView(R.id.search_btn)
	ImageView searchBtn;
	private SlideDrawer mNavigationNavDrawerFragment;
	private int mOrder;
	private ArrayList<String> categoryList = new ArrayList<>();
	/**
	 * Set only when a child sub-menu is chosen by name; while non-null, getItem and
	 * notifyNightModeSwitch use it for every position.
	 */
	private SubMenuItem mSubMenuItem;
	private Animation animation1, animation2;
	private boolean isLogoEnglish = true;
	/**
	 * Static, so the time of the last back press is shared by all instances; onBackPressed
	 * compares against it for the 2000 ms double-press exit.
	 */
	private static long backPressed;
	private Context mContext;
	private static final String TAG="GenericViewPager: :";

	private String targetType;
	private String targetLink;
	private String shareTitle;

	/**
	 * Empty means all sub-menus are shown as tabs; a name read from the intent switches to
	 * single-child mode.
	 */
	private String chilSelSubMenu = "";

	@SuppressLint("LongLogTag")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NightOwl.owlBeforeCreate(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generic_view_pager);
		NightOwl.owlAfterCreate(this);
		// Injection has to follow setContentView so the views exist, and has to precede
		// allIntentData, which changes their visibility.
		ButterKnife.inject(this);
		Log.d(TAG, "onCreate");
		mContext = this;
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		allIntentData();

		loadImageFlag = checkLoadImages();
		mMenuItems = getMenuItems();

		setUpDrawer();
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);

		// Must run before setAdapter, since getCount and getPageTitle read categoryList.
		addCategoriesToList();

		setAdapter();
		// Builds one tab per adapter page, titled by getPageTitle.
		tabLayout.setupWithViewPager(newsPager);
		setToolBarText();

		if (!AndroidUtils.isNetworkOnline(mContext)) {
		}

	}

	public void allIntentData() {

		Intent intent = getIntent();
		if (intent.hasExtra("MAIN_MENU_POSITION")) {
			int mMenuItemPosition = intent.getIntExtra("MAIN_MENU_POSITION",
					0);
			Log.d(TAG, "mMenuItemPosition: " + mMenuItemPosition);
			// Position 0 shows the large logo and the search icon with no title; any other
			// position shows the title, the small logo and the search button, with no start inset.
			if (mMenuItemPosition == 0) {
				searchBtn.setVisibility(View.GONE);
				mToolbarText.setVisibility(View.GONE);
				logoIv.setVisibility(View.GONE);
				searchIv.setVisibility(View.VISIBLE);
				ddLogo.setVisibility(View.VISIBLE);
			} else {
				mToolbar.setContentInsetStartWithNavigation(0);
				ddLogo.setVisibility(View.GONE);
				searchIv.setVisibility(View.GONE);
				searchBtn.setVisibility(View.VISIBLE);
				logoIv.setVisibility(View.VISIBLE);
				mToolbarText.setVisibility(View.VISIBLE);

			}
		}

		/**
		 * get current tab order
		 */
		if (intent.hasExtra("main_menu_order")) {
			// Defaults to 0 when the extra is present but not an int; the drawer, the tabs, the
			// title and every fragment are keyed on this order.
			mOrder = intent.getIntExtra("main_menu_order", 0);
			Log.d(TAG, "mOrder: " + mOrder);
			getCurrentMenuOrder(mOrder, this);

		}

		if (intent.hasExtra("sub_menu_item_size")) {
			int mSubMenuSize = intent.getIntExtra("sub_menu_item_size", 0);
			// A size of 0 or 1 hides the tab strip.
			if (mSubMenuSize <= 1) {
				tabLayout.setVisibility(View.GONE);
			} else {
				tabLayout.setVisibility(View.VISIBLE);
			}
		}
		if (getIntent().hasExtra("child_sel_sub_menu")) {
			chilSelSubMenu = getIntent().getStringExtra("child_sel_sub_menu");
		}

		if (getIntent().hasExtra("target_link")) {
			targetLink = getIntent().getStringExtra("target_link");
		}
		if (getIntent().hasExtra("target_type")) {
			targetType = getIntent().getStringExtra("target_type");
		}
		if (getIntent().hasExtra("share_title")) {
			shareTitle = getIntent().getStringExtra("share_title");
		}
		// Must come after the reads above, because the dialog uses targetLink, shareTitle and
		// targetType; it opens only when the flag is true.
		if (getIntent().hasExtra("from_share_push_noti")) {
			if (getIntent()
					.getBooleanExtra(
							"from_share_push_noti", false))  {
				shareDialog(mContext, targetLink, shareTitle, targetType);
			}
		}
	}

	@OnClick({ R.id.search_iv, R.id.search_btn })
	public void searchClicked() {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	private void setAdapter() {

		mAdapter = new NewsPagerAdapter(getSupportFragmentManager());
		newsPager.setAdapter(mAdapter);
		// Keeps up to 10 pages on each side of the current one alive, so most tabs stay in
		// fragmentMap rather than being destroyed while the user swipes.
		newsPager.setOffscreenPageLimit(10);
		setPageChangedListner();
		newsPager.addOnPageChangeListener(pageChangeListener);

	}

	private ViewPager.OnPageChangeListener pageChangeListener;

	private void setPageChangedListner() {
		pageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Logs an analytics click with the sub-menu name at this position and the name of
				// the main menu.
				GAUtils.logClickEvent(
						mContext.getString(R.string.ui_click),
						getSubMenuItemAtPosition(mOrder, position)
								.getSubMenuName(), getMenuItemAt(mOrder)
								.getMenuName());
				// Pages are rebuilt only when the image setting has gone from off to on. Going
				// from on to off only records the new setting.
				boolean loadImageFLagLocal = checkLoadImages();
				if (loadImageFLagLocal && loadImageFlag) {
				} else if (!loadImageFLagLocal && !loadImageFlag) {
				} else if (loadImageFLagLocal) {
					// Works because getItemPosition returns POSITION_NONE, so every page is
					// rebuilt and reads the new setting. Trace: stored false and current true
					// reach this branch; stored true and current false skip it.
					mAdapter.notifyDataSetChanged();
				}
				// Stored after the comparison so that the next selection compares against this
				// one.
				loadImageFlag = loadImageFLagLocal;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On each return, refreshes the drawer list, reapplies the theme, and recolors the tabs
		// and the status bar.
		mNavigationNavDrawerFragment.notifyAdapter();
		NightOwl.owlResume(this);
		changeTabColors(tabLayout);
		changeStatusBarColor();
	}

	public void notifyNightModeSwitch() {
		/**
		 * if night mode on layout change to be done here
		 */
		int position;
		position = newsPager.getCurrentItem();

		// Only the current page is notified. The fragment is null if that position has not been
		// instantiated, and the cast below must match the type that getItem chose for the same
		// action text.
		Fragment fragment = mAdapter.getFragmentAtPosition(position);
		// In single-child mode the page was built from the chosen child, as in getItem.
		SubMenuItem subMenuItem = mSubMenuItem != null ? mSubMenuItem : getSubMenuItemAtPosition(mOrder, position);
		if (fragment != null) {
			if (subMenuItem.getSubMenuAction()
					.equalsIgnoreCase("Text News")) {

				Log.d(TAG, "Notify-TextNewsFragment");
				((TextNewsFragment) fragment).notifyNightModeSwitch();

			} else if (subMenuItem
					.getSubMenuAction().equalsIgnoreCase("Video Static")) {
				Log.d(TAG, "Notify-VideoNewsFragment");
				((VideoNewsFragment) fragment).notifyNightModeSwitch();

			} else if (subMenuItem
					.getSubMenuAction().equalsIgnoreCase("Audio Static")) {
				Log.d(TAG, "Notify-AudioNewsFragment");

				((AudioNewsFragment) fragment).notifyNightModeSwitch();

			} else if (subMenuItem
					.getSubMenuAction().equalsIgnoreCase("plain text")) {
				Log.d(TAG, "Notify-PlainTextFragment");
				((PlainTextFragment) fragment).notifyNightModeSwitch();

			}
		}
	}

	private void setToolBarText() {
		String toolbarText = "";
		// The child's name wins over the main-menu name; horizontal scrolling keeps a long title
		// on one line.
		if (!chilSelSubMenu.isEmpty()) {
			toolbarText = chilSelSubMenu;
			Log.d("GenericViewPagerActivity", "From Child" + toolbarText);
		} else {
			toolbarText = getMenuItemAt(mOrder).getMenuName();
			Log.d("GenericViewPagerActivity",
					"Checking for Toolbar text" + toolbarText);
		}

		mToolbarText.setText(toolbarText);
		mToolbarText.setHorizontallyScrolling(true);
	}

	private void setUpDrawer() {

		// Passes the current main-menu name so the drawer can mark it as selected.
		String selectedMenuItem = getMenuItemAt(mOrder).getMenuName();

		mNavigationNavDrawerFragment = (SlideDrawer) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_drawer);

		mNavigationNavDrawerFragment.setup(R.id.fragment_drawer,
				(DrawerLayout) findViewById(R.id.drawer), mToolbar,
				selectedMenuItem, false, getMenuItems());
		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Tab colors are reapplied on every slide step while the drawer moves.
				changeTabColors(tabLayout);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});
	}

	/**
	 * These four overrides only delegate to BaseActivity.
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

	private Fragment initFragment(SubMenuItem type, String mainMenuName,
			int position) {
		// Each factory passes mOrder and the page position, so the fragment knows which menu and
		// which tab it belongs to.
		return TextNewsFragment.newInstance(type, mainMenuName, mOrder,
				position);
	}

	private Fragment initVideoFragment(SubMenuItem type, String mainMenuname,
			int position) {
		return VideoNewsFragment
				.newInstance(type, mainMenuname, mOrder, position);
	}

	private Fragment initAudioFragment(SubMenuItem type, String mainMenuname,
			int position) {
		return AudioNewsFragment
				.newInstance(type, mainMenuname, mOrder, position);
	}

	/**
	 * Guarded because the drawer fragment is set only in setUpDrawer.
	 */
	public void notidySlideDrawerAdapter() {
		Log.d("NewsActivityNewPager", "notidySlideDrawerAdapter :: ");
		if (mNavigationNavDrawerFragment != null) {
			mNavigationNavDrawerFragment.notifyAdapter();
		}
	}

	private Fragment initPlainTextFragment(SubMenuItem type,
			String mainMenuname, int position) {
		return PlainTextFragment
				.newInstance(type, mainMenuname, mOrder, position);
	}

	private void addCategoriesToList() {
		ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mOrder);

		Log.d("GenericViewPagerActivity", "addCategoriesToList Of Items");

		// Single-child mode: names are matched exactly and case-sensitively. Each match adds a
		// tab, and the last match becomes mSubMenuItem. With no match, categoryList stays empty
		// and the pager has zero pages.
		if (!chilSelSubMenu.isEmpty()) {
			tabLayout.setVisibility(View.GONE);
			Log.d("GenericViewPagerActivity",
					chilSelSubMenu + "addCategoriesToList");
			for (int i = 0; i < subMenuItems.size(); i++) {

				Log.d("GenericViewPagerActivity", "InsideForLoop");
				if (chilSelSubMenu.equals(subMenuItems.get(i).getSubMenuName())) {
					mSubMenuItem = subMenuItems.get(i);
					Log.d("GenericViewPagerActivity", "Inside if Condition");
					categoryList.add(chilSelSubMenu);
				}

			}
		} else {
			Log.d("GenericViewPagerActivity", "CommonThing");
			// Sorts ascending by order id through subtraction; for example, ids 3, 1, 2 become 1,
			// 2, 3, so the tab titles follow that order.
			Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {

				@Override
				public int compare(SubMenuItem lhs, SubMenuItem rhs) {
					return lhs.getSubMenuOrderId() - rhs.getSubMenuOrderId();
				}
			});
			for (int i = 0; i < subMenuItems.size(); i++) {

				categoryList.add(subMenuItems.get(i).getSubMenuName());

			}
		}
	}

	@Override
	public void onBackPressed() {
		// An open drawer is closed first. Otherwise a press within 2000 ms of the previous one
		// exits with the back animation, and any other press shows the exit toast. For example, a
		// press at t=0 shows the toast, and a press at t=1500 exits because 0+2000 > 1500.
		if (mNavigationNavDrawerFragment.isDrawerOpen()) {
			mNavigationNavDrawerFragment.closeDrawer();
		} else if (backPressed + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
			overridePendingTransition(R.anim.activity_back_in,
					R.anim.activity_back_out);
		} else {
			Toast.makeText(mContext, getString(R.string.app_exit_txt),
					Toast.LENGTH_SHORT).show();

		}

		// Updated on every press, including one that only closed the drawer, so that press counts
		// as the first of the pair.
		backPressed = System.currentTimeMillis();

	}

	public class NewsPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps page position to its live fragment. It is filled by getItem and instantiateItem and
		 * cleared by destroyItem.
		 */
		HashMap<Integer, Fragment> fragmentMap;

		public NewsPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentMap = new HashMap<>();
		}

		@Override
		public int getCount() {
			return categoryList.size();
		}

		@Override
		public Fragment getItem(int position) {
			SubMenuItem subMenuItem;
			if (mSubMenuItem != null) {
				subMenuItem = mSubMenuItem;
			} else {
				subMenuItem = getSubMenuItemAtPosition(mOrder, position);
			}
			// A blank Fragment is left for any action text that matches none of the four cases;
			// the matching ignores case.
			Fragment fragment = new Fragment();
			if (subMenuItem.getSubMenuAction().equalsIgnoreCase("Text News")) {
				fragment = initFragment(subMenuItem, getMenuItemAt(mOrder)
						.getMenuName(), position);
			} else if (subMenuItem.getSubMenuAction().equalsIgnoreCase(
					"Video Static")) {
				fragment = initVideoFragment(subMenuItem, getMenuItemAt(mOrder)
						.getMenuName(), position);
			} else if (subMenuItem.getSubMenuAction().equalsIgnoreCase(
					"Audio Static")) {
				fragment = initAudioFragment(subMenuItem, getMenuItemAt(mOrder)
						.getMenuName(), position);
			} else if (subMenuItem.getSubMenuAction().equalsIgnoreCase(
					"plain text")) {
				fragment = initPlainTextFragment(subMenuItem,
						getMenuItemAt(mOrder).getMenuName(), position);
			}

			fragmentMap.put(position, fragment);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Records whatever the state adapter returns, including fragments restored from saved
			// state, for which getItem is not called.
			Object fragment = super.instantiateItem(container, position);
			fragmentMap.put(position, (Fragment) fragment);
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
			// rebuild all the pages.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from categoryList in the same order as the pages, so the list and the
			// page positions must stay aligned.
			return categoryList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			fragmentMap.remove(position);
		}

		public Fragment getFragmentAtPosition(int position) {
			return fragmentMap.get(position);
		}
	}

}
