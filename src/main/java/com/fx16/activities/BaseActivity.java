/*
 * Serves as the shared base screen that other activities extend, setting up the data manager,
 * status bar colour and a fixed orientation when created. Its menu helpers parse the cached menu
 * JSON again on every call and look items up by their order ids. Its dialog helpers build every
 * popup from the same layout, and each button writes its choice into a one-element boolean array
 * that a subclass can read after the dialog closes. Sharing first fetches the item's detail JSON
 * with a Volley request tagged with this activity, then hands the parsed model to CrashUtil.
 * Banner settings are fetched and cached, and the cache is used when the fetch fails.
 */
package com.fx16.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.models.AudioNewsObjectModel;
import com.fx16.models.BannerBaseModel;
import com.fx16.models.BannerSubModel;
import com.fx16.models.MainMenuItem;
import com.fx16.models.MenuBaseModel;
import com.fx16.models.SubMenuItem;
import com.fx16.models.TextNewsObjectsModel;
import com.fx16.models.User;
import com.fx16.models.VideoNewsObjectModel;
import com.fx16.utils.ApiUtils;
import com.fx16.utils.CrashUtil;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.GAUtils;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity::";
    private Context mContext;
    private Activity mActivityContext;
    /**
     * Each of these arrays holds one flag at index 0, written by dialog button listeners and read
     * by subclasses. In this class errorFlag, networkErrorFlag, dismissOnFlag and offlineFlag are
     * only ever set to true. Only exitFlag and turnOnFlag are also set back to false.
     */
    public boolean[] turnOnFlag = {false};
    public boolean[] dismissOnFlag = {false};
    public boolean[] exitFlag = {false};
    public boolean[] networkErrorFlag = {false};
    public boolean[] errorFlag = {false};
    public boolean[] offlineFlag = {false};
    /**
     * A new instance replaces this one each time a share detail response arrives.
     */
    CrashUtil crashUtil;
    /**
     * These hold the most recently parsed detail objects and keep them across shares. After a text
     * share and then a video share, the video's CrashUtil still receives the earlier feed.
     */
    private TextNewsObjectsModel feed;
    private VideoNewsObjectModel videoObject;
    private AudioNewsObjectModel audioObject;
    private BannerBaseModel bannerSettingObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before changeStatusBarColor, because that method reads the stored user through
        // the data manager.
        Fx16DataManager.init(mContext);
        changeStatusBarColor();

        // The portrait_only resource boolean locks the screen to portrait when true and to
        // landscape otherwise.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Acts only when a user is stored and the device runs API 21 or later. The night and day
     * branches both draw system bar backgrounds, clear translucent status and apply
     * status_bar_color. With no stored user the window is left untouched.
     */
    public void changeStatusBarColor() {
        if (Fx16DataManager.getUser() != null) {
            if (Fx16DataManager.getUser().isNightModeFlag()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
                }
            }
        }
    }

    /**
     * Both modes set white unselected text, white selected text and a white indicator, then
     * refresh the status bar. With no stored user the tab layout keeps its current colours.
     */
    public void changeTabColors(TabLayout tabLayout) {
        if (Fx16DataManager.getUser() != null) {
            if (Fx16DataManager.getUser().isNightModeFlag()) {
                tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.white), ContextCompat.getColor(mContext, R.color.white));
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                tabLayout.setTabTextColors(ContextCompat.getColor(mContext, R.color.white), ContextCompat.getColor(mContext, R.color.white));
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.white));
            }
            changeStatusBarColor();
        }
    }

    /**
     * Stores the context of the child activity
     *
     * @param context the child activity
     */
    public void setActivityContext(Activity context) {
        this.mActivityContext = context;
    }

    /**
     * order is treated as 1-based, so order 3 logs the name of the third parsed menu item followed
     * by the screen string. Only order 1 also runs the daily image reminder check.
     */
    public void getCurrentMenuOrder(int order, Activity mActivity) {
        if (order == 1) {
            checkLoadImages(mActivity);
        }
        // Any exception, such as no cached menu or an order past the list end, is swallowed so the
        // analytics call never stops the caller.
        try {
            String screenName = getMenuItems().get(order - 1).getMenuName() + " " + getString(R.string.screen);
            GAUtils.logScreenName(screenName);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when no user is stored or the user has image loading on, so images load by
     * default.
     */
    public boolean checkLoadImages() {
        User user = Fx16DataManager.getUser();
        return (user == null || user.isLoadNewsImageFlag());
    }

    // Shows the load-images reminder at most once per day while image loading is off
    private void checkLoadImages(final Activity mActivity) {
        User user = Fx16DataManager.getUser();
        if (user != null && !user.isLoadNewsImageFlag()) {
            // Today truncated to local midnight.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            Date historyDate = new Date();
            // The last reminder time is truncated to its own midnight as well, so the comparison
            // below is by calendar day, not by time of day.
            long historyTime = Fx16DataManager.getHistoryDate();
            Calendar historyCal = Calendar.getInstance();
            historyCal.setTimeInMillis(historyTime);
            historyCal.set(Calendar.HOUR_OF_DAY, 0);
            historyCal.set(Calendar.MINUTE, 0);
            historyCal.set(Calendar.SECOND, 0);
            historyCal.set(Calendar.MILLISECOND, 0);
            historyDate.setTime(historyCal.getTimeInMillis());

            Date todayDate = new Date();
            todayDate.setTime(cal.getTimeInMillis());
            // Example: a stored time of yesterday 23:50 becomes yesterday 00:00, which is before
            // today 00:00, so the reminder shows. A stored time of today 08:00 becomes today
            // 00:00, which is not before, so nothing shows.
            if (historyDate.before(todayDate)) {
                Dialog dialog = showLoadImagesReminder(mContext);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The OK and Not now buttons set turnOnFlag before they dismiss, so the
                        // flag is already final here. It is cleared once read, so closing a later
                        // reminder any other way turns nothing on.
                        if (turnOnFlag[0]) {
                            turnOnFlag[0] = false;
                            if (Fx16DataManager.getUser() != null) {
                                Fx16DataManager.getUser().setLoadNewsImageFlag(true);
                            }
                            // Only these four activity types get their drawer adapter refreshed;
                            // any other activity updates the setting without a refresh.
                            if (mActivity instanceof GenericViewPagerActivity)
                                ((GenericViewPagerActivity) mActivity).notidySlideDrawerAdapter();
                            else if (mActivity instanceof WeatherActivity)
                                ((WeatherActivity) mActivity).notidySlideDrawerAdapter();
                            else if (mActivity instanceof TwitterMessagesActivity)
                                ((TwitterMessagesActivity) mActivity).notidySlideDrawerAdapter();
                            else if (mActivity instanceof LiveTvActivity)
                                ((LiveTvActivity) mActivity).notidySlideDrawerAdapter();
                            // Sends the newly enabled setting to the server through the API
                            // helper.
                            ApiUtils.updateFlagsAPI(true, "Load Images", mContext);
                        }
                    }
                });

            }
            // Today's midnight is saved whether or not a dialog appeared, so the reminder can
            // appear at most on the first qualifying call of each day.
            Fx16DataManager.saveHistoryDate(cal.getTimeInMillis());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeStatusBarColor();
    }

    // Requests tagged with this screen and still pending are cancelled, so their answers reach no
    // closed screen.
    @Override
    protected void onDestroy() {
        Fx16RequestQueue.getInstance(this).getRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    /**
     * Parses the stored menu JSON into new objects on every call, so sorting or editing the
     * returned list does not change the cache or later results.
     */
    public ArrayList<MainMenuItem> getMenuItems() {
        String menuResponse = Fx16DataManager.getMenuResponse();
        MenuBaseModel menuBaseModel = new Gson().fromJson(menuResponse.toString(), MenuBaseModel.class);
        return menuBaseModel.getMainMenuItems();
    }

    /**
     * Looks first for an item whose menu order id equals order. If none matches, order is used as
     * a 0-based list index, and an index at or past the list size throws
     * IndexOutOfBoundsException.
     */
    public MainMenuItem getMenuItemAt(int order) {
        ArrayList<MainMenuItem> mainMenuItems = getMenuItems();
        for (MainMenuItem item : mainMenuItems) {
            if (item.getMenuOrderId() == order) {
                return item;
            }
        }
        return getMenuItems().get(order);
    }

    public ArrayList<SubMenuItem> getSubMenuItems(int order) {
        return getMenuItemAt(order).getSubMenuItem();
    }

    /**
     * Returns null when no sub menu item has the given order id.
     */
    public SubMenuItem getSubMenuItem(int mainMenuOrder, int subMenuOrder) {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mainMenuOrder);
        for (SubMenuItem item : subMenuItems) {
            if (item.getSubMenuOrderId() == subMenuOrder) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sorts the freshly parsed sub menu list by ascending order id, then indexes it from 0. With
     * ids [3, 1, 2], position 0 returns the item with id 1 and position 2 returns id 3.
     */
    public SubMenuItem getSubMenuItemAtPosition(int mainMenuOrder, int position) {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mainMenuOrder);
        Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {
            @Override
            public int compare(SubMenuItem p1, SubMenuItem p2) {
                return p1.getSubMenuOrderId() - p2.getSubMenuOrderId(); // Ascending
            }
        });
        return subMenuItems.get(position);
    }

    /**
     * Uses the no-internet layout but keeps the layout's own text. OK sets errorFlag even when the
     * dismiss is skipped because the activity is finishing. The dialog is returned whether or not
     * it was shown, so the caller can still attach listeners.
     */
    public Dialog showErrorDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView dialogText = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null && !isFinishing()) {
                    dialog.dismiss();
                }
                errorFlag[0] = true;
            }
        });
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Same as showErrorDialog but with the no_internet text, and OK sets networkErrorFlag.
     */
    public Dialog showNetworkErrorDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView dialogText = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(mContext.getResources().getString(R.string.no_internet));
        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null && !isFinishing()) {
                    dialog.dismiss();
                }
                networkErrorFlag[0] = true;
            }
        });
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public Dialog showGoOfflineDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView dialogText = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(mContext.getResources().getString(R.string.no_internet));
        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        RobotoTextView goOfflineTv = (RobotoTextView) dialog.findViewById(R.id.go_offline_tv);
        // The go-offline button appears only when a menu response is cached, so choosing offline
        // always has a stored menu to work from.
        if (!Fx16DataManager.getMenuResponse().isEmpty()) {
            goOfflineTv.setVisibility(View.VISIBLE);
        } else {
            goOfflineTv.setVisibility(View.GONE);
        }
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null && !isFinishing()) {
                    dialog.dismiss();
                }
                // OK records a plain dismissal; the go-offline button below records offlineFlag
                // instead. Both dismiss only while the activity is not finishing.
                dismissOnFlag[0] = true;
            }
        });
        goOfflineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null && !isFinishing()) {
                    dialog.dismiss();
                }
                offlineFlag[0] = true;
            }
        });
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Unlike the other dialogs, this one is shown without checking isFinishing. The two buttons
     * read turn on and not now. turnOnFlag is set before dismiss, so the dismiss listener attached
     * in checkLoadImages sees the final choice.
     */
    public Dialog showLoadImagesReminder(final Context mContext) {
        Log.d("GenericViewPager", "showLoadImagesReminder");
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView dialogText = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(mContext.getResources().getString(R.string.load_image_reminder));
        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        RobotoTextView cancelTv = (RobotoTextView) dialog.findViewById(R.id.cancel_tv);
        cancelTv.setVisibility(View.VISIBLE);
        okTv.setText(mContext.getString(R.string.turn_on));
        cancelTv.setText(mContext.getString(R.string.not_now));
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnOnFlag[0] = true;
                dialog.dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOnFlag[0] = false;
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Shows the given message with a single OK button. dismissOnFlag is set only when the dismiss
     * actually runs, that is, when the context is non-null and the activity is not finishing.
     */
    public Dialog showDialog(final Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView dialogText = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(message);
        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null && !isFinishing()) {
                    dismissOnFlag[0] = true;
                    dialog.dismiss();
                }
            }
        });
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * OK sets exitFlag to true and cancel sets it to false, each only while the activity is not
     * finishing. The caller can then read the flag once the dialog closes.
     */
    public Dialog showExitDialog(final Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView dialogText = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(message);
        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        RobotoTextView cancelTv = (RobotoTextView) dialog.findViewById(R.id.cancel_tv);
        cancelTv.setText(mContext.getResources().getString(R.string.cancel_txt));
        cancelTv.setVisibility(View.VISIBLE);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null && !isFinishing()) {
                    exitFlag[0] = true;
                    dialog.dismiss();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null && !isFinishing()) {
                    exitFlag[0] = false;
                    dialog.dismiss();
                }
            }
        });
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Picks the detail fetch by an exact, case-sensitive match on the type string; any other type
     * does nothing.
     */
    public void shareDialog(Context mContext, String targetLink, String shareTitle, String targetType) {
        if (targetType.equals("Text News")) {
            fetchTextNewsDetailObject(targetLink, mContext, shareTitle, targetType);
        } else if (targetType.equals("Video Static")) {
            fetchVideoDetailObject(targetLink, mContext, shareTitle, targetType);
        } else if (targetType.equals("Audio Static")) {
            fetchAudioDetailObject(targetLink, mContext, shareTitle, targetType);
        }
    }

    private void fetchVideoDetailObject(String targetLink, final Context mContext, final String shareTitle, final String targetType) {
        // targetLink arrives as a path and is appended to the API host.
        targetLink = "https://api.example" + targetLink;
        Log.d(TAG, "targetLink" + targetLink);
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET, targetLink, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Response" + response.toString());
                        // The parsed video detail replaces videoObject. CrashUtil then also
                        // receives whatever feed was parsed by an earlier text share.
                        if (response != null) {
                            videoObject = new Gson().fromJson(response.toString(), VideoNewsObjectModel.class);
                        }
                        crashUtil = new CrashUtil(mContext, feed, videoObject, null, null, shareTitle, targetType, null);
                        crashUtil.shareDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures show the generic error dialog on this activity's own context,
                        // not on the context passed in.
                        showErrorDialog(BaseActivity.this.mContext);
                    }
                }
        );
        // The tag lets onDestroy cancel this request if the screen closes before it completes.
        jsonObjectRequest.setTag(this);
        Fx16RequestQueue.getInstance(this.mContext).getRequestQueue().add(jsonObjectRequest);

    }

    private void fetchAudioDetailObject(String targetLink, final Context mContext, final String shareTitle, final String targetType) {
        targetLink = "https://api.example" + targetLink;
        Log.d(TAG, "targetLink" + targetLink);
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET, targetLink, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Response" + response.toString());
                        if (response != null) {
                            audioObject = new Gson().fromJson(response.toString(), AudioNewsObjectModel.class);
                        }
                        // The audio model goes in the last argument, alongside the last feed and
                        // video objects still held by this activity.
                        crashUtil = new CrashUtil(mContext, feed, videoObject, null, null, shareTitle, targetType, audioObject);
                        crashUtil.shareDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorDialog(BaseActivity.this.mContext);
                    }
                }
        );
        jsonObjectRequest.setTag(this);
        Fx16RequestQueue.getInstance(this.mContext).getRequestQueue().add(jsonObjectRequest);

    }

    private void fetchTextNewsDetailObject(String targetLink, final Context mContext, final String shareTitle, final String targetType) {
        targetLink = "https://api.example" + targetLink;
        Log.d(TAG, "targetLink" + targetLink);
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET, targetLink, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Response" + response.toString());
                        if (response != null) {
                            feed = new Gson().fromJson(response.toString(), TextNewsObjectsModel.class);
                        }
                        // Text shares pass the newly parsed feed together with whatever video
                        // object an earlier share left behind.
                        crashUtil = new CrashUtil(mContext, feed, videoObject, null, null, shareTitle, targetType, null);
                        crashUtil.shareDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorDialog(BaseActivity.this.mContext);
                    }
                }
        );
        jsonObjectRequest.setTag(this);
        Fx16RequestQueue.getInstance(this.mContext).getRequestQueue().add(jsonObjectRequest);
    }

    public void fetchBannerSettings() {
        // The query asks only for banner settings whose device type matches Android, ignoring
        // case.
        String url = "https://api.example/fx16_api_v1/get_banner_ad_settings/?device_type__iexact=Android";
        Log.d(TAG, "fetchBannerSettings: URL" + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "fetchBannerSettings: Response" + response.toString());
                        if (response != null) {
                            // The raw JSON is cached before parsing, so a later network failure or
                            // getBannerDetails can rebuild the model from it.
                            Fx16DataManager.saveBannerResponse(response.toString());
                            bannerSettingObj = new Gson().fromJson(response.toString(), BannerBaseModel.class);
                            onBannerFetched(bannerSettingObj);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "fetchBannerSettings: Volley Error" + error.toString());
                        // On failure the cached response is parsed instead. When nothing has been
                        // cached, bannerSettingObj keeps its previous value.
                        String responseString = Fx16DataManager.getBannerResponse();
                        if (!responseString.isEmpty()) {
                            bannerSettingObj = new Gson().fromJson(responseString, BannerBaseModel.class);
                            onBannerFetched(bannerSettingObj);
                        }
                    }
                }
        );
        // This request has no tag, so the cancelAll in onDestroy does not reach it.
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Returns the first banner entry. It returns null when the model is null or its list is empty.
     */
    private BannerSubModel onBannerFetched(BannerBaseModel bannerSettingObj) {
        if (bannerSettingObj != null && bannerSettingObj.getMainMenuItems().size() != 0) {
            return bannerSettingObj.getMainMenuItems().get(0);
        }
        return null;
    }

    /**
     * Prefers the cached response. When the cache is empty, it falls back to the model left by an
     * earlier fetch, which is null if no fetch has succeeded.
     */
    public BannerSubModel getBannerDetails() {
        String responseString = Fx16DataManager.getBannerResponse();
        if (!responseString.isEmpty()) {
            bannerSettingObj = new Gson().fromJson(responseString, BannerBaseModel.class);
        }
        return onBannerFetched(bannerSettingObj);
    }

}
