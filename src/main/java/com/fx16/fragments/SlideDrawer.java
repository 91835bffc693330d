/*
 * Builds and runs a navigation drawer menu: setup takes the server's main menu items, turns them
 * into expandable list groups followed by fixed Settings and Help rows, and wires an
 * ActionBarDrawerToggle to the given DrawerLayout. Taps on a group or child only record the
 * position and close the drawer. The recorded tap is acted on in onDrawerClosed, where itemClicked
 * picks an activity to start from the row's action type or, for the fixed rows, from its name.
 * setup needs the list view injected by onCreateView and a context from onAttach, and openDrawer,
 * closeDrawer and itemClicked need setup to have run. Other members send flag updates to the
 * server, open a share chooser built from installed send targets, and refresh the stored
 * notification flag after the system settings page returns.
 */
package com.fx16.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fx16.R;
import com.fx16.activities.AboutActivity;
import com.fx16.activities.FeedbackActivity;
import com.fx16.activities.GenericViewPagerActivity;
import com.fx16.activities.LiveTvActivity;
import com.fx16.activities.NotificationActivity;
import com.fx16.activities.NotificationCenterActivity;
import com.fx16.activities.TwitterMessagesActivity;
import com.fx16.activities.WeatherActivity;
import com.fx16.adapters.ExpandableListAdapter;
import com.fx16.adapters.SlideMenuAdapter;
import com.fx16.models.MainMenuItem;
import com.fx16.models.ShareDetail;
import com.fx16.models.ShareDetailBaseModel;
import com.fx16.models.SlideMenuItems;
import com.fx16.models.SubMenuItem;
import com.fx16.models.User;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.GAUtils;
import com.fx16.utils.NotificationsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class SlideDrawer extends BaseFragment {

    /**
     * Set in onAttach(Activity) and handed to the adapter.
     */
    private Activity mActivity;
    /**
     * Set in onAttach(Context); every intent, drawable lookup and request here uses it, so those
     * calls need the fragment attached.
     */
    private Context mContext;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer view that is opened and closed; it is found by id in setup, so openDrawer and
     * closeDrawer fail before setup.
     */
    private View mFragmentContainerView;
    /**
     * Stays null when the host activity does not implement OnSlideDrawerChanges, and
     * onMenuItemClicked then does nothing.
     */
    private OnSlideDrawerChanges mCallback;
    /**
     * Group rows in adapter order: the kept main items first, then the Settings rows, then the
     * Help rows; a group position indexes straight into this list.
     */
    private ArrayList<SlideMenuItems> mSlideMenuItems = new ArrayList<SlideMenuItems>();
    /**
     * Sorted and pruned in place by addItemsToMenuList, after which index i matches group row i,
     * but only for the main rows.
     */
    private ArrayList<MainMenuItem> mMainMenuItems;
    private SlideMenuAdapter slideMenuAdapter;
    private ExpandableListAdapter expandableListAdapter;

    /**
     * Name of the screen currently shown; a group tap on a row with this name does nothing.
     */
    private String mSelectedMenuItem;

    /**
     * Set by the click listeners and consumed in onDrawerClosed, so the chosen screen starts only
     * once the drawer has finished closing.
     */
    private boolean isItemClick = false;
    /**
     * Tells itemClicked to take the action from the sub-item at mChildPosition instead of from the
     * group row.
     */
    private boolean isChildClick = false;
    private int mPositionClicked = 0;
    private int mChildPosition;
    /**
     * Name of the tapped sub-item, passed on as the child_sel_sub_menu extra.
     */
    String childSelSubMenu;


    /**
     * Request code for the system settings page, matched in onActivityResult.
     */
    private static final int INTENT_RESULT_CODE = 300;

    /**
     * Filled by SlideDrawer$$ViewInjector during onCreateView; null until then.
     */
    @InjectView(R.id.menu_list)
    ExpandableListView mMenuList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View _rootView = inflater.inflate(R.layout.fragment_menu, container,
                false);
        // Must run before setup, which reaches initializeAdapter and uses mMenuList.
        ButterKnife.inject(this, _rootView);
        return _rootView;
    }

    private void addItemsToMenuList() {

        // Ascending by menu order id, e.g. ids 3, 1, 2 end up in the order 1, 2, 3.
        Collections.sort(mMainMenuItems, new Comparator<MainMenuItem>() {
            @Override
            public int compare(final MainMenuItem object1, final MainMenuItem object2) {
                return object1.getMenuOrderId() - object2.getMenuOrderId();
            }
        });

        for (int i = 0; i < mMainMenuItems.size(); i++) {

            // Main items without sub-items get no row and leave the list, so that a row's position
            // is its item's index here. A row takes its action from its first sub-item, and its
            // icon comes as an image string with no drawable.
            if (mMainMenuItems.get(i).getSubMenuItem().size() == 0) {
                // Decrementing i makes the loop recheck this index, which now holds the next item;
                // e.g. removing index 2 of 5 leaves the old index 3 at index 2.
                mMainMenuItems.remove(i--);
            } else {

                // Each main row is type 1 in plain_view, collapses according to the server's flag
                // and carries all its sub-items as children.
                SlideMenuItems mapToSlideMenuItems = addSlideMenuItem(mMainMenuItems.get(i).getMenuName(),
                        1, "plain_view", mMainMenuItems.get(i).getMenuImage(), null,
                        mMainMenuItems.get(i).getSubMenuItem().get(0).getSubMenuAction(),
                        mMainMenuItems.get(i).getCollapsable(),
                        mMainMenuItems.get(i).getSubMenuItem());
                mSlideMenuItems.add(mapToSlideMenuItems);
            }
        }

        // The fixed rows go after the main rows so main positions stay aligned with
        // mMainMenuItems.
        addSettingsItems();
        addHelpItems();

        initializeAdapter();
    }

    /**
     * Initialize the adapter and add to list
     */
    private void initializeAdapter() {

        Log.d("SlideDrawer: :", "initializeAdapter");

        //Initialize the ExpandableListAdapter
        expandableListAdapter = new ExpandableListAdapter(this.mContext, mSlideMenuItems, mSelectedMenuItem, this, mActivity);
        mMenuList.setAdapter(expandableListAdapter);

        // This listener is for container view selected
        mMenuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                Log.d("SlideDrawer", "Expand Group");

                // Returning false lets the list expand or collapse the group itself; a
                // non-collapsable row counts as a direct selection instead.
                if (mSlideMenuItems.get(groupPosition).isCollapsable()) {
                    return false;
                } else {
                    mPositionClicked = groupPosition;
                    // The action waits for onDrawerClosed, which reads the fields set here, so the
                    // tap is acted on only once the drawer has fully closed.
                    closeDrawer();
                    isItemClick = true;
                    // Cleared so that an earlier child tap does not make itemClicked read a
                    // sub-item.
                    isChildClick = false;
                    return true;
                }
            }
        });
        // This listener is for Child view selected
        mMenuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


                // Read at tap time so the name is ready for the intent extra once the drawer
                // closes.
                childSelSubMenu = mSlideMenuItems.get(groupPosition).getSubMenuItems().get(childPosition).getSubMenuName();

                Log.d("SlideDrawer", "Child Selected SubMenu" + childSelSubMenu);
                Log.d("SlideDrawer", "childPosition" + childPosition);

                closeDrawer();
                isItemClick = true;
                isChildClick = true;

                mPositionClicked = groupPosition;
                mChildPosition = childPosition;

                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });

    }


    /**
     * This method adds  Help section items
     */
    private void addHelpItems() {

        // The section title row uses type 2 with no image and no drawable, and its action is its
        // own name.
        SlideMenuItems mapToSlideMenuItems = addSlideMenuItem("HELP",
                2, "plain_view", "", null, "HELP", false, null);
        mSlideMenuItems.add(mapToSlideMenuItems);

        // Fixed entries use a drawable icon and an empty image string and carry their own name as
        // action; no action branch in itemClicked takes these strings, so they are matched by
        // name.
        mapToSlideMenuItems = addSlideMenuItem("Feedback", 1,
                "plain_view", "", ContextCompat.getDrawable(mContext, R.drawable.menu_feedback), "Feedback", false, null);
        mSlideMenuItems.add(mapToSlideMenuItems);

        mapToSlideMenuItems = addSlideMenuItem("Rate App", 1,
                "plain_view", "", ContextCompat.getDrawable(mContext, R.drawable.menu_rate), "Rate App", false, null);
        mSlideMenuItems.add(mapToSlideMenuItems);

        mapToSlideMenuItems = addSlideMenuItem("About Us",
                1, "plain_view", "", ContextCompat.getDrawable(mContext, R.drawable.menu_about_us), "About Us", false, null);
        mSlideMenuItems.add(mapToSlideMenuItems);

    }


    /**
     * This method adds Settings section items
     */
    private void addSettingsItems() {

        // Same shape as the Help section: a type 2 title row followed by type 1 entries.
        SlideMenuItems mapToSlideMenuItems = addSlideMenuItem("SETTINGS",
                2, "plain_view", "", null, "SETTINGS", false, null);
        mSlideMenuItems.add(mapToSlideMenuItems);

        // Night Mode alone uses toggle_view; itemClicked has no branch for its name or action, so
        // a tap on the row itself starts nothing.
        mapToSlideMenuItems = addSlideMenuItem("Night Mode", 1,
                "toggle_view", "", ContextCompat.getDrawable(mContext, R.drawable.menu_night_mode), "Night Mode", false, null);
        mSlideMenuItems.add(mapToSlideMenuItems);

        mapToSlideMenuItems = addSlideMenuItem("Notification", 1,
                "plain_view", "", ContextCompat.getDrawable(mContext, R.drawable.menu_notifications), "Notification", false, null);
        mSlideMenuItems.add(mapToSlideMenuItems);

    }

    /**
     * Maps the given parameters to Slide Menu
     */
    private SlideMenuItems addSlideMenuItem(String menuName, int menuType,
                                            String menuViewType, String menuImage, Drawable menuImageDrawable, String subMenuActionType,
                                            Boolean isCollapse, ArrayList<SubMenuItem> subMenu) {
        // Plain mapping; subMenu is null for the fixed rows, and only main rows get sub-items.
        SlideMenuItems menuItemObj = new SlideMenuItems();
        menuItemObj.setMenuName(menuName);
        menuItemObj.setMenuType(menuType);
        menuItemObj.setMenuViewType(menuViewType);
        menuItemObj.setMenuImage(menuImage);
        menuItemObj.setMenuImageDrawable(menuImageDrawable);
        menuItemObj.setMenuActionType(subMenuActionType);
        menuItemObj.setCollapsable(isCollapse);
        menuItemObj.setSubMenuItems(subMenu);
        return menuItemObj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        try {
            // The cast fails for hosts that do not implement the interface; mCallback then stays
            // null and is checked before use.
            mCallback = (OnSlideDrawerChanges) activity;
        } catch (ClassCastException e) {
            // don't do anything
        }
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every later call that builds an intent, loads a drawable or reaches the request queue
        // uses this context.
        mContext = context;
    }

    /**
     * This method is used to call the API that sets the Flag
     *
     * @param isChecked whether the switch is selected or not true means the switch is on, else false
     * @param menuItem  name of the menu item whose flag is set
     */
    public void updateFlagsAPI(boolean isChecked, String menuItem) {
        // With no stored user the id stays empty, leaving an empty segment in the path.
        String userId = "";

        User user = Fx16DataManager.getUser();

        if (user != null) {
            userId = user.getUserId();
        }

        // Only the three names below choose a URL; for any other name it stays empty.
        String[] url = {""};

        if (menuItem.equalsIgnoreCase("Load Images")) {
            // The id and the flag fill the two path segments; for user id 42 and isChecked true,
            // the path ends in /42/true.
            url[0] = String.format("http://fxapp.example/fx16_api_v1/set_load_news_image_flag/%s/%s", userId, isChecked);
        } else if (menuItem.equalsIgnoreCase("Notification")) {
            url[0] = String.format("http://fxapp.example/fx16_api_v1/set_push_message_flag/%s/%s", userId, isChecked);
        } else if (menuItem.equalsIgnoreCase("Night Mode")) {
            url[0] = String.format("http://fxapp.example/fx16_api_v1/set_night_mode_flag/%s/%s", userId, isChecked);
        }

        // GET with no body; both callbacks are empty, so the outcome is not reported back to the
        // UI.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url[0], null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Queued on the app-wide Volley queue, which sends it off the main thread.
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Notify the Adapter.
     */
    public void notifyAdapter() {
        // The adapter exists only after setup, so calls before then are ignored.
        if (expandableListAdapter != null) {
            expandableListAdapter.notifyDataSetChanged();
        }
    }

    public void onMenuItemClicked() {
        if (mCallback != null) {
            mCallback.onMenuItemClicked();
        }
    }

    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     *
     * @param fragmentId     The android:id of this fragment in its activity's layout.
     * @param drawerLayout   The DrawerLayout containing this fragment's UI.
     * @param toolbar        The Toolbar of the activity.
     * @param mainMenuItems  Object for the main menu items
     * @param selectedMenuId Name of the selected menu item
     * @param isFirstTime    boolean representing whether it is first time or not
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar, String selectedMenuId, boolean isFirstTime, ArrayList<MainMenuItem> mainMenuItems) {

        // getActivity must be non-null here, so setup has to be called while the fragment is
        // attached.
        mFragmentContainerView = getActivity().findViewById(fragmentId);

        mDrawerLayout = drawerLayout;
        mMainMenuItems = mainMenuItems;
        mSelectedMenuItem = selectedMenuId;

        // Builds the rows and the adapter; needs mMenuList from onCreateView and mContext from
        // onAttach.
        addItemsToMenuList();

        mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely CLOSED state. */
            @Override
            public void onDrawerClosed(View view) {

                super.onDrawerClosed(view);

                // Cleared before itemClicked so that later closes with no new tap start nothing.
                if (isItemClick) {
                    isItemClick = false;
                    itemClicked(mPositionClicked, mChildPosition);
                }


                // isAdded guards against a close arriving after the fragment has left its
                // activity, when getActivity would be null.
                if (isAdded()) {
                    getActivity().invalidateOptionsMenu(); // calls
                    // onPrepareOptionsMenu()
                }
            }


            /** Called when a drawer has settled in a completely OPEN state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (isAdded()) {
                    getActivity().invalidateOptionsMenu(); // calls
                    // onPrepareOptionsMenu()
                }
            }

        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // syncState sets the toolbar indicator to match the drawer's open or closed state.
                mActionBarDrawerToggle.syncState();
            }
        });

        // Registered so the toggle receives open and close events, including the onDrawerClosed
        // above.
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);

        // openDrawer relies on mFragmentContainerView, which is set at the start of setup.
        if (isFirstTime) {
            openDrawer();
        }

    }

    private void itemClicked(int position, int childPosition) {

        Log.d("SlideDrawer", "itemClicked");

        expandableListAdapter.notifyDataSetChanged();


        SlideMenuItems item = mSlideMenuItems.get(position);
        String menuActionType = "";


        // A child tap takes its action from the sub-item; a group tap takes the row's, which for a
        // main row is its first sub-item's action.
        if (isChildClick) {
            ArrayList<SubMenuItem> subChildItems = item.getSubMenuItems();
            SubMenuItem subChildSingleItem = subChildItems.get(childPosition);
            menuActionType = subChildSingleItem.getSubMenuAction();
        } else {
            menuActionType = item.getMenuActionType();
        }

        // Only group taps are ignored on the current screen; a child tap there still runs, so a
        // sub-item of the current menu can be opened.
        if (!isChildClick && item.getMenuName().equalsIgnoreCase(mSelectedMenuItem)) {

            Log.d("SlideDrawer", "Checking in the return method");

            return;

        } else if (menuActionType.equalsIgnoreCase("Text News")
                || menuActionType.equalsIgnoreCase("Video Static")
                || menuActionType.equalsIgnoreCase("Audio Static")
                || menuActionType.equalsIgnoreCase("plain text")) {


            // Content actions come only from main rows, so mMainMenuItems.get(position) is the
            // tapped item; e.g. group 1 reads main item 1 after the sort and pruning.
            Intent intent = new Intent(mContext, GenericViewPagerActivity.class);
            Log.d("SlideDrawer: :", "mMainMenuItems :: " + mMainMenuItems.get(position).getMenuName());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // These extras describe the tapped main item: its row position, its order id and its
            // number of sub-items.
            intent.putExtra("MAIN_MENU_POSITION", position);
            intent.putExtra("main_menu_order", mMainMenuItems.get(position).getMenuOrderId());
            intent.putExtra("sub_menu_item_size", mMainMenuItems.get(position).getSubMenuItem().size());

            if (isChildClick) {
                // Cleared once the child's name is attached to the intent.
                isChildClick = false;
                intent.putExtra("child_sel_sub_menu", childSelSubMenu);
            }

            startActivity(intent);


        } else if (menuActionType.equalsIgnoreCase("Twitter Message")) {

            Intent intent = new Intent(mContext, TwitterMessagesActivity.class);
            Log.d("SlideDrawer: :", "mMainMenuItems :: " + mMainMenuItems.get(position).getMenuName());
            intent.putExtra("main_menu_order", mMainMenuItems.get(position).getMenuOrderId());
            intent.putExtra("sub_menu_item_size", mMainMenuItems.get(position).getSubMenuItem().size());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            if (isChildClick) {
                isChildClick = false;
                intent.putExtra("child_sel_sub_menu", childSelSubMenu);
            }
            startActivity(intent);


        } else if (menuActionType.equalsIgnoreCase("Video Live")) {
            // Live video gets no child_sel_sub_menu extra, even after a child tap.
            Intent intent = new Intent(mContext, LiveTvActivity.class);
            Log.d("SlideDrawer: :", "mMainMenuItems :: " + mMainMenuItems.get(position).getMenuName());
            intent.putExtra("main_menu_order", mMainMenuItems.get(position).getMenuOrderId());
            intent.putExtra("sub_menu_item_size", mMainMenuItems.get(position).getSubMenuItem().size());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (menuActionType.equalsIgnoreCase("Weather")) {
            // Weather gets the order id but no position or sub-item count.
            Intent intent = new Intent(mContext, WeatherActivity.class);
            intent.putExtra("main_menu_order", mMainMenuItems.get(position).getMenuOrderId());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            if (isChildClick) {
                isChildClick = false;
                intent.putExtra("child_sel_sub_menu", childSelSubMenu);
            }
            startActivity(intent);

        } else if (menuActionType.equalsIgnoreCase("Notification Center")) {
            Intent intent = new Intent(mContext, NotificationCenterActivity.class);
            intent.putExtra("main_menu_order", mMainMenuItems.get(position).getMenuOrderId());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }

        //Rate App Menu
        else if (item.getMenuName().equalsIgnoreCase("Rate App")) {
            // The analytics click is logged even when offline; only opening the store page depends
            // on the network check.
            GAUtils.logClickEvent(mContext.getString(R.string.ui_click), mContext.getString(R.string.app_rate), mContext.getString(R.string.app_rated));

            if (AndroidUtils.isNetworkOnline(mContext)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fx16&hl=en"));
                startActivity(intent);
            } else {
                // Offline, an error dialog is shown instead of the store page.
                showErrorDialog(mContext);
            }
        }

        //Feedback Menu
        else if (item.getMenuName().equalsIgnoreCase("Feedback")) {
            Intent intent = new Intent(mContext, FeedbackActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        //Share App Menu
        else if (item.getMenuName().equalsIgnoreCase("Share App")) {

            // No fixed Share App row is added here; this branch is reached by a row with that name
            // whose action matches none of the branches above.
            GAUtils.logClickEvent(mContext.getString(R.string.ui_click), mContext.getString(R.string.app_share), mContext.getString(R.string.app_shared));
            shareDialog();
        }
        //Notification
        else if (item.getMenuName().equalsIgnoreCase("Notification")) {
            // Reached by the Settings Notification row, since its action string equals none of the
            // action branches; Notification Center only matches that exact string.
            Intent intent = new Intent(mContext, NotificationActivity.class);
            startActivity(intent);
        }
        //About
        else if (item.getMenuName().equalsIgnoreCase("About Us")) {
            Intent intent = new Intent(mContext, AboutActivity.class);
            startActivity(intent);
        }
    }

    public void openDrawer() {
        // Needs setup to have set both the layout and the drawer view.
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    public boolean isDrawerOpen() {
        // Safe to call before setup, when it reports the drawer as closed.
        return (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView));
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Replaces only the layout; the toggle registered in setup stays on the old one.
     */
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.mDrawerLayout = drawerLayout;
    }

    /**
     * Implemented by host activities that want notice of menu clicks through onMenuItemClicked.
     */
    public interface OnSlideDrawerChanges {
        void onMenuItemClicked();
    }

    public void shareDialog() {
        // Filled in the same order as the query result, so index j names the package of resInfos
        // entry j.
        List<String> yourChosenAppsPackageNames = new ArrayList<String>();
        {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            List<ResolveInfo> resInfos = new ArrayList<ResolveInfo>();
            List<ResolveInfo> resInfosNew = new ArrayList<ResolveInfo>();

            // Lists every activity that accepts a plain-text send, one entry per activity, so a
            // package can appear more than once.
            resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
            resInfosNew.addAll(resInfos);
            if (!resInfos.isEmpty()) {
                System.out.println("Have package");
                int count = 0;
                for (ResolveInfo resInfo : resInfos) {
                    String packageName = resInfo.activityInfo.packageName;
                    yourChosenAppsPackageNames.add(packageName);
                    count++;
                }
            }

            // Both lists are passed on together, and invokeApplication pairs them by index.
            invokeApplication(yourChosenAppsPackageNames, resInfos);

        }
    }

    private void invokeApplication(List<String> yourChosenAppsPackageNames, List<ResolveInfo> resInfos) {

        // The share text comes from stored JSON; an empty share list leaves the message empty.
        String shareDetails = Fx16DataManager.getShareDetails();
        Gson gson = new Gson();
        ShareDetailBaseModel shareDetailBaseModel = gson.fromJson(shareDetails, ShareDetailBaseModel.class);

        String msg = "";
        if (shareDetailBaseModel.getShareDetails().size() != 0) {
            ShareDetail shareDetail = shareDetailBaseModel.getShareDetails().get(0);

            if (shareDetail != null) {
                // Message and link are joined by one space, e.g. "Read this" and a link become
                // "Read this" followed by the link.
                msg = shareDetail.getShareMessage() + " " + shareDetail.getAppLink();
            }
        }


        List<LabeledIntent> intentList = new ArrayList<>();
        Intent sharingIntent = new Intent();
        // The chooser wraps sharingIntent, which is filled in afterwards; each target below is
        // copied from that same intent.
        Intent openInChooser = Intent.createChooser(sharingIntent, "Share Via");

        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, " | FX16NEWS");

        for (int j = 0; j < yourChosenAppsPackageNames.size(); j++) {
            // Each entry names the exact activity so it opens directly, labelled and iconed as the
            // system lists it. It is a copy, so the chooser's own intent stays unpinned.
            Intent target = new Intent(sharingIntent);
            // Component and package both point at the listed activity, so the entry opens it
            // directly.
            target.setComponent(new ComponentName(yourChosenAppsPackageNames.get(j), resInfos.get(j).activityInfo.name));

            target.setPackage(yourChosenAppsPackageNames.get(j));
            intentList.add(new LabeledIntent(target, yourChosenAppsPackageNames.get(j), resInfos.get(j).loadLabel(mContext.getPackageManager()), resInfos.get(j).icon));

        }

        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        // The chooser lists these labelled intents first, ahead of the targets it resolves itself.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);

    }

    /**
     * This method is used to show the settings page so that user can change the settings.
     */
    public void showNotificationSettings() {
        // Opens this app's system details page, where the user can change its notification
        // settings.
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + mContext.getPackageName()));

        // The request code lets onActivityResult recognise the return from this page.
        startActivityForResult(i, INTENT_RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from the page triggers a re-read, but only
        // on JELLY_BEAN_MR2 and later.
        if (requestCode == INTENT_RESULT_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            boolean isDefaultNotificationChecked = NotificationsUtils.isNotificationEnabled(mContext);
            User user = Fx16DataManager.getUser();
            // A stored user is needed here; the new flag is written to it before the list is
            // redrawn.
            user.setPushMessageFlag(isDefaultNotificationChecked);
            notifyAdapter();
        }
    }
}
