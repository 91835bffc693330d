/*
 * Shows a paged list of notifications fetched over HTTP, with a navigation drawer, a toolbar title
 * and an animated logo. onCreate finds the service url in the menu tree and starts the first
 * fetch; each response is appended to one shared list that the adapter displays, and it also
 * stores the url of the next page. onListEndReached requests further pages, and the progress bar's
 * visibility doubles as the flag that a request is in flight. Clicks on rows open a detail screen
 * chosen by the notification type, and the share methods build a chooser over every app that
 * accepts plain text.
 */
package com.fx16.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.asha.nightowllib.NightOwl;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.adapters.NotificationCenterAdapter;
import com.fx16.fragments.SlideDrawer;
import com.fx16.models.MainMenuItem;
import com.fx16.models.NotificationBaseModel;
import com.fx16.models.NotificationSubModel;
import com.fx16.models.SubMenuItem;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.CrashUtil;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener, Animation.AnimationListener {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.drawer)
    DrawerLayout mDrawerLayout;

    @InjectView(R.id.logo)
    ImageView ddLogo;
    @InjectView(R.id.toolbar_txt)
    RobotoTextView mToolbarText;

    @InjectView(R.id.notification_list)
    ListView mNotificationListView;

    @InjectView(R.id.no_content)
    RobotoTextView noContent;

    @InjectView(R.id.retry_tv)
    RobotoTextView mRetryTv;


    private SlideDrawer mNavigationNavDrawerFragment;

    private Context mContext;

    /**
     * This is the same list instance handed to the adapter, so rows are added here and then shown
     * through notifyDataSetChanged.
     */
    private ArrayList<NotificationSubModel> mNotificationlist = new ArrayList<>();

    private NotificationCenterAdapter mAdapter;

    /**
     * Comes from the "main_menu_order" extra and stays 0 when that extra is absent; it selects the
     * drawer entry and the toolbar title.
     */
    private int mOrder;

    /**
     * Holds the relative path of the next page from the last response; an empty value stops
     * onListEndReached from fetching.
     */
    private String mNextUrl = "";

    private Animation animation1, animation2;

    /**
     * Flips after each second half of the logo animation; both branches in onAnimationEnd set the
     * same image.
     */
    private boolean isLogoEnglish = true;

    private String subMenuActionUrl;


    /**
     * Method which creates the activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // NightOwl must wrap setContentView in this order, and ButterKnife.inject must come after
        // it because the views have to exist before they can be bound.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        NightOwl.owlAfterCreate(this);
        ButterKnife.inject(this);
        // A boolean resource fixes the orientation to portrait or landscape for this device
        // configuration.
        if (getResources().getBoolean(R.bool.portrait_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mToolbar.setContentInsetStartWithNavigation(0);

        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        mContext = NotificationCenterActivity.this;
        // Clears any earlier notification state in the shared data manager before this screen
        // loads its own.
        Fx16DataManager.clearPrevNotifications();
        animateLogo();
        Intent intent = getIntent();
        if (intent.hasExtra("main_menu_order")) {
            mOrder = intent.getIntExtra("main_menu_order", 0);
            getCurrentMenuOrder(mOrder, NotificationCenterActivity.this);
        }

        // Both setup calls read mOrder, so they must run after it is set from the intent.
        setUpDrawer();
        setToolBarText();
        // The adapter is attached before any fetch, so the list starts out empty.
        mAdapter = new NotificationCenterAdapter(NotificationCenterActivity.this, mNotificationlist);
        mNotificationListView.setAdapter(mAdapter);
        ArrayList<MainMenuItem> mainMenuItems = getMenuItems();

        // Find the service url and empty-list message of the notification center sub menu
        for (int i = 0; i < mainMenuItems.size(); i++) {
            ArrayList<SubMenuItem> subMenuItems = mainMenuItems.get(i).getSubMenuItem();
            for (int j = 0; j < subMenuItems.size(); j++) {
                // The match ignores case, and getSubMenuAction must not return null for any item.
                if (subMenuItems.get(j).getSubMenuAction().equalsIgnoreCase("Notification Center")) {
                    subMenuActionUrl = subMenuItems.get(j).getSubMenuActionUrl();
                    mNoContentMsg = subMenuItems.get(j).getNoContentMessage();
                    break;
                }
            }
        }

        String url = subMenuActionUrl;
        Log.d("NotificationCenter", "URL :: " + subMenuActionUrl);
        fetchNotificationList(url);
        mNotificationListView.setOnItemClickListener(this);

    }

    /**
     * Method which opens the search screen
     * when the user clicks on the search icon
     */
    @OnClick(R.id.search_iv)
    public void searchClicked() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Refreshes the drawer's list on each return to the screen, because menu state may have
     * changed while another screen was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != mNavigationNavDrawerFragment) {
            mNavigationNavDrawerFragment.notifyAdapter();
        }
        NightOwl.owlResume(this);
        changeStatusBarColor();
    }

    /**
     * Method which sets the text in the toolbar
     * to the name of the current menu item
     */
    private void setToolBarText() {
        // Uses the same menu item as setUpDrawer, so the title matches the item highlighted in the
        // drawer.
        String toolbarText = getMenuItemAt(mOrder).getMenuName();
        mToolbarText.setText(toolbarText);

    }

    /**
     * Method which sets up the navigation drawer
     */
    private void setUpDrawer() {

        String selectedMenuItem = getMenuItemAt(mOrder).getMenuName();

        // The drawer fragment is taken from the layout, not created here; the final false and the
        // menu list are passed straight to its setup.
        mNavigationNavDrawerFragment = (SlideDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar, selectedMenuItem, false, getMenuItems());

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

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
     * Logo animation
     */
    private void animateLogo() {
        // The two halves play one after the other through onAnimationEnd, which turns the logo
        // into an endless loop.
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);

        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);

        ddLogo.clearAnimation();
        ddLogo.setAnimation(animation1);
        ddLogo.startAnimation(animation1);
    }

    /**
     * Fetch the list of notifications
     */
    private void fetchNotificationList(String subMenuActionUrl) {
        // Showing the spinner first marks a request as in flight, and onListEndReached checks that
        // mark before it fetches again.
        mProgressBar.setVisibility(View.VISIBLE);
        final String url;
        Log.d("NotificationCenter", "URL :: " + subMenuActionUrl);
        url = subMenuActionUrl;
        // A GET request with no body; the listeners run on the main thread through the shared
        // request queue.
        Utf8JsonRequest request = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("NotificationCenter", "Response :: " + jsonObject.toString());
                // The rows are appended before the spinner hides, so a scroll to the end during
                // parsing cannot start a second request.
                onNotificationsFetched(jsonObject);
                mProgressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("NotificationCenter", "Response :: " + volleyError.toString());
                mProgressBar.setVisibility(View.GONE);
                // The dialog shown depends on what AndroidUtils.isNetworkOnline reports.
                if (AndroidUtils.isNetworkOnline(mContext)){
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }
                // The retry message appears only when nothing has loaded yet, so a failed later
                // page keeps the rows already shown.
                if (mNotificationlist.size() == 0) {
                    displayNoInternet();
                }
            }
        });

        Fx16RequestQueue.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Retry button click
     */
    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        // Hides the error message and retry link and shows the spinner before it fetches the
        // first-page url again.
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        fetchNotificationList(subMenuActionUrl);

    }

    /**
     * Filled in from the matching submenu item in onCreate and shown when a successful fetch
     * leaves the list empty.
     */
    private String mNoContentMsg = "";

    /**
     * Method which displays the no content message
     * if there are no notifications
     */
    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mNoContentMsg);
    }

    /**
     * Method which displays the error message
     * if there is no internet connection
     */
    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
    }


    /**
     * Method which hides the error message, if any,
     * if data is fetched successfully
     */
    private void hideNoContent() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);

    }

    /**
     * Parses the response, appends the notifications and stores the next page url
     *
     * @param jsonObject
     */
    private void onNotificationsFetched(JSONObject jsonObject) {
        // Parses by converting the JSON to a string and then into the model with Gson.
        NotificationBaseModel notificationBaseModel = new Gson().fromJson(jsonObject.toString(), NotificationBaseModel.class);
        ArrayList<NotificationSubModel> notificationList = notificationBaseModel.getNotificationSubModels();
        // A page with no list field adds nothing but is still treated as a successful response.
        if (null != notificationList) {
            mNotificationlist.addAll(notificationList);
        }
        // The check runs on the whole list, not on this page. For example, a first page of 10
        // items followed by an empty second page keeps the message hidden.
        if (mNotificationlist.size() == 0) {
            displayNoContent();
        } else {
            hideNoContent();
        }
        // The meta model is read on every response, including empty pages, so the stored next url
        // always comes from the latest page.
        mNextUrl = notificationBaseModel.getMetaModel().getNextUrl();
        // An empty page returns before notifying the adapter, since no rows changed.
        if (null == notificationList || notificationList.size() == 0) {
            return;
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the next page, unless a page is still loading (its spinner shows); the next url is
     * relative to the service host
     *
     * @param position
     */
    public void onListEndReached(int position) {
        Log.d("NotificationCenter", "onListEndReached" + mNextUrl);
        // A non-empty next url and a hidden spinner must both hold. For example, if page two is
        // still loading the spinner is visible, so repeated end-of-list calls are ignored until it
        // finishes.
        if (!mNextUrl.isEmpty() && mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
            fetchNotificationList("http://news.example" + mNextUrl);
        }
    }


    /**
     * @param adapterView
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The type string is matched ignoring case, and a type matching no branch does nothing.
        String newsType = mNotificationlist.get(position).getNotificatioType();
        String targetLink = mNotificationlist.get(position).getTargetLink();
        Log.d("NotificationCenter", "onItemClickType : " + newsType);
        Log.d("NotificationCenter", "onItemClicktargetLink : " + targetLink);
        if (newsType.equalsIgnoreCase("Text News")) {
            Intent intent = new Intent(NotificationCenterActivity.this, TextNewsDetailActivityNew.class);
            intent.putExtra("text_news_detail_link", targetLink);
            intent.putExtra("sub_menu_name_extra", "Notification Center");
            startActivity(intent);
        } else if (newsType.equalsIgnoreCase("Video Static")) {
            Intent intent = new Intent(NotificationCenterActivity.this, VideoNewsDetailActivity.class);
            intent.putExtra("sub_menu_name_extra", "Notification Center");
            intent.putExtra("video_detail_link", targetLink);
            startActivity(intent);
        } else if (newsType.equalsIgnoreCase("Audio Static")) {
            Intent intent = new Intent(NotificationCenterActivity.this, AudioDetailActivity.class);
            intent.putExtra("audio_detail_link", targetLink);
            startActivity(intent);
        } else if (newsType.equalsIgnoreCase("plain text")) {
            ArrayList<MainMenuItem> mainMenuItems = getMenuItems();
            // Stays 0 when no submenu has the "plain text" action. When several main menus have
            // one, the last match in the loop decides the order passed on.
            int order=0;;
            for (int i = 0; i < mainMenuItems.size(); i++) {
                ArrayList<SubMenuItem> subMenuItems = mainMenuItems.get(i).getSubMenuItem();
                for (int j = 0; j < subMenuItems.size(); j++) {
                    if (subMenuItems.get(j).getSubMenuAction().equalsIgnoreCase("plain text")) {
                        order = mainMenuItems.get(i).getMenuOrderId();
                    }
                }
            }
            Intent intent = new Intent(NotificationCenterActivity.this, GenericViewPagerActivity.class);
            intent.putExtra("main_menu_order", order);
            startActivity(intent);
        }
    }


    /**
     * @param position
     */
    public void shareClicked(int position,String notificatioType) {

        // Kept in a field so the helper that shows the dialog stays referenced after this method
        // returns.
        crashUtil = new CrashUtil(mContext, null, null, mNotificationlist.get(position), notificatioType,null,null,null);
        crashUtil.shareDialog();
    }


    /**
     * @param notificationSubModel
     */
    public void shareDialog(NotificationSubModel notificationSubModel, String newsType) {

        if (null == notificationSubModel) {
            return;
        }
        List<String> packages = new ArrayList<String>();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        List<ResolveInfo> resInfosNew = new ArrayList<ResolveInfo>();
        // Lists every activity that can handle a plain-text send; packages is filled in the same
        // order so that index i in both lists refers to the same app.
        List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(share, 0);
        resInfosNew.addAll(resInfos);
        if (!resInfos.isEmpty()) {
            int count = 0;
            System.out.println("Have package");
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                packages.add(packageName);
                count++;
            }

        }
        invokeApplication(packages, resInfos, notificationSubModel, newsType);

    }

    /**
     * @param packageNames
     * @param resolveInfos
     * @param notificationSubModel
     */
    private void invokeApplication(List<String> packageNames, List<ResolveInfo> resolveInfos,
                                   NotificationSubModel notificationSubModel, String newsType) {
        // Returns early on a null model, just as shareDialog does.
        if (null == notificationSubModel) {
            return;
        }
        String shareText = null;
        String shareLink = notificationSubModel.getShareLink();

        Log.d("NotificationCenter", "invokeApplication::" + notificationSubModel.getId());
        if ((packageNames.contains("com.twitter.android") || packageNames.contains("fr.slvn.mms") ||
                packageNames.contains("com.android.mms") || packageNames.contains("com.google.android.apps.messaging"))) {
            // The text is the share link, a blank line, the notification text, a blank line, then
            // a source line.
            shareText = shareLink + "\n\n" + notificationSubModel.getNotificationText()+"\n\nSource : FX16 News";
        } else {
            shareText = shareLink + "\n\n" + notificationSubModel.getNotificationText()+"\n\nSource : FX16 News";

        }
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        Intent share = new Intent();
        Intent chooserIntent = Intent.createChooser(share, "Share Via");
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.putExtra(Intent.EXTRA_SUBJECT, " | FX16NEWS");
        // Relies on packageNames and resolveInfos lining up by index, as shareDialog builds them.
        // Each target names the app's exact activity so the chooser opens that activity directly.
        for (int i = 0; i < packageNames.size(); i++) {
            Intent target = new Intent(share);
            target.setComponent(new ComponentName(packageNames.get(i), resolveInfos.get(i).activityInfo.name));
            target.setPackage(packageNames.get(i));
            // Labeled target intent for each application, with its label and icon
            intentList.add(new LabeledIntent(target, packageNames.get(i),
                    resolveInfos.get(i).loadLabel(mContext.getPackageManager()), resolveInfos.get(i).icon));

        }

        // The labeled intents go into EXTRA_INITIAL_INTENTS, which places them at the start of the
        // chooser list.
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(chooserIntent);
    }

    /**
     * @param animation
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * @param animation
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // The two animations alternate, and the branch is chosen by which one just ended.
        if (animation == animation1) {
            if (isLogoEnglish) {
                ddLogo.setImageResource(R.drawable.toolbar_icon);
                // The start offset stays set after this call, so from the second run on, every run
                // of animation1 waits 5000 ms before it plays.
                animation1.setStartOffset(5000);
            } else {
                ddLogo.setImageResource(R.drawable.toolbar_icon);
            }

            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation2);
            ddLogo.startAnimation(animation2);

        } else {
            // Toggled after the second half, so the first half sees the opposite value on each
            // cycle.
            isLogoEnglish = !isLogoEnglish;
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation1);
            ddLogo.startAnimation(animation1);
        }
    }

    /**
     * @param animation
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Lets other components make the drawer reload its list outside onResume; it does nothing
     * before setUpDrawer has run.
     */
    public void notifyNavigationDrawer() {
        if (null != mNavigationNavDrawerFragment) {
            mNavigationNavDrawerFragment.notifyAdapter();
        }
    }

    CrashUtil crashUtil;
}
