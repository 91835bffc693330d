/*
 * Base screen for YouTube-player activities. It locks orientation from a boolean resource, tints
 * the status bar and tabs by the user's night-mode setting, and finds menu entries by parsing the
 * cached menu JSON on every lookup. Several dialogs share one layout and report the tapped button
 * by setting one-element flag arrays, which callers read after the dialog closes. Sharing runs in
 * two steps: a tagged Volley GET loads the item's detail into a field, then its response handler
 * lists text/plain send targets and builds the shared text from that field. onDestroy cancels the
 * tagged share requests, and banner settings come from the network with the stored copy as
 * fallback.
 */
package com.fx16.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.adapters.ChooserArrayAdapter;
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
import com.fx16.utils.Constants;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.GAUtils;
import com.fx16.utils.Utf8JsonRequest;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses must let onCreate run first: it stores mContext and initialises the data manager, and
 * most helpers below read one or both.
 */
public class VideoBaseActivity extends YouTubeBaseActivity {
    private static final String TAG = "VideoBaseActivity::";
    /**
     * Set to this activity in onCreate. The share and fetch paths use this field for the request
     * queue, the package query and their dialogs, not the Context they are passed.
     */
    private Context mContext;
    /**
     * Written only by setActivityContext in this class.
     */
    private Activity mActivityContext;
    /**
     * One-element arrays let the anonymous dialog listeners below set a value that callers can
     * read after the dialog closes. Only the dialog buttons write them, and the reminder's dismiss
     * listener clears turnOnFlag once read.
     */
    public boolean[] turnOnFlag = {false};
    /**
     * Set true by the OK button of showGoOfflineDialog and of showDialog; nothing in this class
     * sets it back to false.
     */
    public boolean[] dismissOnFlag = {false};
    /**
     * Set true by the confirm button of showExitDialog and false by its cancel button. A dismissal
     * by back press or outside touch leaves the previous value in place.
     */
    public boolean[] exitFlag = {false};
    /**
     * Set true by the OK button of showNetworkErrorDialog, even when the dismiss was skipped
     * because the activity is finishing.
     */
    public boolean[] networkErrorFlag = {false};
    /**
     * Set true by the OK button of showErrorDialog, which the failed share fetches also show.
     */
    public boolean[] errorFlag = {false};
    /**
     * Set true by the go-offline button of showGoOfflineDialog, which is visible only while a menu
     * response is cached.
     */
    public boolean[] offlineFlag = {false};
    /**
     * The three detail objects are written by the fetch responses and read by invokeApplication
     * when it builds the shared text. While one is null, its branch falls back to the share title.
     */
    private VideoNewsObjectModel videoObject;
    private AudioNewsObjectModel audioObject;
    private TextNewsObjectsModel feed;
    /**
     * Parsed from either a fresh banner response or the stored copy. getBannerDetails returns from
     * it when the stored copy is empty.
     */
    private BannerBaseModel bannerSettingObj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must run before changeStatusBarColor below, which reads the user through the data
        // manager.
        Fx16DataManager.init(mContext);
        // The boolean resource may vary by configuration qualifier; true locks portrait and false
        // locks landscape.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        changeStatusBarColor();
    }

    /**
     * Does nothing when no user is stored, or below API 21, where setStatusBarColor does not
     * exist. Otherwise it picks the night-mode tab color or the normal status-bar color.
     */
    public void changeStatusBarColor()
    {
        if (Fx16DataManager.getUser() != null) {
            if (Fx16DataManager.getUser().isNightModeFlag()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    // setStatusBarColor only takes visible effect when the window draws the system
                    // bar background and translucency is cleared.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.night_mode_color_tabs));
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
     * Both branches set white text for selected and unselected tabs and a white indicator, so
     * night mode only changes the status bar through changeStatusBarColor. With no user stored,
     * nothing is changed.
     */
    public void changeTabColors(TabLayout tabLayout)
    {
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
     * Stores the given activity.
     */
    public void setActivityContext(Activity context) {
        this.mActivityContext = context;
    }

    /**
     * order is the 1-based position of the shown menu, and only order 1 runs the daily load-images
     * check. The item at index order - 1 names the analytics screen; for example, order 2 logs the
     * second menu's name plus the localized screen suffix.
     */
    public void getCurrentMenuOrder(int order, Activity mActivity) {

        if (order == 1) {
            checkLoadImages(mActivity);
        }
        try {
            // This indexes by list position, whereas getMenuItemAt matches menuOrderId. Any
            // failure, such as an order beyond the menu size or an unparsable cached menu, is
            // swallowed so analytics never interrupts the caller.
            String screenName = getMenuItems().get(order - 1).getMenuName() + " " + getString(R.string.screen);
            GAUtils.logScreenName(screenName);
        } catch (Exception ignored) {

        }
    }

    public boolean checkUserAvailable() {
        User user = Fx16DataManager.getUser();
        return user != null;
    }

    /**
     * With no stored user, images load by default; otherwise the user's load-images setting
     * decides.
     */
    public boolean checkLoadImages() {
        User user = Fx16DataManager.getUser();
        return user == null || user.isLoadNewsImageFlag();
    }

    /**
     * Shows the load-images reminder at most once per calendar day, and only to a stored user who
     * has images turned off.
     */
    private void checkLoadImages(final Activity mActivity) {
        User user = Fx16DataManager.getUser();
        if (user != null && !user.isLoadNewsImageFlag()) {

            // Set time to 00:00:00:00 midnight today
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date historyDate = new Date();
            // The last reminder time is normalised to midnight the same way as today, so only the
            // day is compared, not the time of day.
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

            // Example: a stored midnight of yesterday is before today's midnight, so the reminder
            // shows. A stored midnight of today is equal, not before, so it is skipped, and so is
            // any later date.
            if (historyDate.before(todayDate)) {
                // The dialog uses this activity as its context; mActivity is used only to refresh
                // the calling screen's drawer.
                final Dialog dialog = showLoadImagesReminder(mContext);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // turnOnFlag is set by the dialog's buttons and cleared once read, so a
                        // dismissal through neither button turns nothing on.
                        if (turnOnFlag[0]) {
                            turnOnFlag[0] = false;
                            if (Fx16DataManager.getUser() != null) {
                                Fx16DataManager.getUser().setLoadNewsImageFlag(true);
                            }
                            // Only these four screen types get their drawer adapter refreshed. Any
                            // other caller still gets the setting updated locally and sent.
                            if (mActivity instanceof GenericViewPagerActivity) {
                                ((GenericViewPagerActivity) mActivity).notidySlideDrawerAdapter();
                            } else if (mActivity instanceof WeatherActivity) {
                                ((WeatherActivity) mActivity).notidySlideDrawerAdapter();
                            } else if (mActivity instanceof TwitterMessagesActivity) {
                                ((TwitterMessagesActivity) mActivity).notidySlideDrawerAdapter();
                            } else if (mActivity instanceof LiveTvActivity) {
                                ((LiveTvActivity) mActivity).notidySlideDrawerAdapter();
                            }
                            // Sends the turned-on setting through ApiUtils after the local user
                            // has been updated.
                            ApiUtils.updateFlagsAPI(true, "Load Images", mContext);
                        }
                    }

                });
            }
            // Today's midnight is stored as soon as the check runs, before any answer, so even an
            // ignored reminder does not show again today.
            Fx16DataManager.saveHistoryDate(cal.getTimeInMillis());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so a night-mode change made while the screen was in the
        // background takes effect.
        changeStatusBarColor();
    }

    // The share requests still pending are cancelled, so no share dialog opens on a closed screen.
    @Override
    protected void onDestroy() {
        Fx16RequestQueue.getInstance(this).getRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    /**
     * Parses the cached menu JSON on each call, so every call returns a fresh list. A menu
     * response must already be cached.
     */
    public ArrayList<MainMenuItem> getMenuItems() {
        String menuResponse = Fx16DataManager.getMenuResponse();
        MenuBaseModel menuBaseModel = new Gson().fromJson(menuResponse.toString(), MenuBaseModel.class);
        return menuBaseModel.getMainMenuItems();
    }

    /**
     * Matches on menuOrderId, not list position. Returns the first match, or null when no item has
     * that order.
     */
    public MainMenuItem getMenuItemAt(int order) {
        ArrayList<MainMenuItem> mainMenuItems = getMenuItems();
        for (MainMenuItem item : mainMenuItems) {
            if (item.getMenuOrderId() == order) {
                return item;
            }
        }
        return null;
    }

    /**
     * The order must exist: a missing item gives null from getMenuItemAt, and this call then
     * throws.
     */
    public ArrayList<SubMenuItem> getSubMenuItems(int order) {
        return getMenuItemAt(order).getSubMenuItem();
    }

    /**
     * Same lookup as getMenuItemAt one level down, matching subMenuOrderId and returning null when
     * absent.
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
     * position is a zero-based index into the sub-menus sorted by order id. For example, ids 3, 1,
     * 2 sort to 1, 2, 3, so position 0 returns id 1. Sorting the freshly parsed list leaves the
     * cached string untouched, and an out-of-range position throws.
     */
    public SubMenuItem getSubMenuItemAtPosition(int mainMenuOrder, int position) {
        ArrayList<SubMenuItem> subMenuItems = getSubMenuItems(mainMenuOrder);
        Collections.sort(subMenuItems, new Comparator<SubMenuItem>() {

            @Override
            public int compare(SubMenuItem p1, SubMenuItem p2) {
                return p1.getSubMenuOrderId() - p2.getSubMenuOrderId();
            }
        });
        return subMenuItems.get(position);
    }

    /**
     * Every dialog here uses the same no-internet layout; this one keeps the layout's default
     * text. The dialog is returned even when it was not shown, so callers can still attach
     * listeners.
     */
    public Dialog showErrorDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView idTV = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null && !isFinishing()) {
                    dialog.dismiss();
                }
                // The flag is set even when the dismiss above was skipped.
                errorFlag[0] = true;
            }
        });
        // A finishing activity cannot attach a new dialog window, so showing is skipped then. Note
        // that isFinishing checks this activity, not the passed context.
        if (mContext != null && !isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Same as showErrorDialog but with the no-internet message, reporting OK through
     * networkErrorFlag.
     */
    public Dialog showNetworkErrorDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView idTV = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        idTV.setText(mContext.getResources().getString(R.string.no_internet));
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

    /**
     * Offers OK and, when a menu response is cached, a go-offline choice. OK sets dismissOnFlag
     * and go-offline sets offlineFlag.
     */
    public Dialog showGoOfflineDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView idTV = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        idTV.setText(mContext.getResources().getString(R.string.no_internet));
        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        RobotoTextView goOfflineTv = (RobotoTextView) dialog.findViewById(R.id.go_offline_tv);
        // An empty cached menu hides the go-offline button.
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
     * Unlike the other dialogs, this one is shown without the finishing check. Its buttons only
     * record the answer in turnOnFlag, and checkLoadImages acts on it in its dismiss listener.
     */
    public Dialog showLoadImagesReminder(final Context mContext) {
        Log.d("GenericViewPager", "showLoadImagesReminder");
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView idTV = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        idTV.setText(mContext.getResources().getString(R.string.load_image_reminder));
        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        RobotoTextView cancelTv = (RobotoTextView) dialog.findViewById(R.id.cancel_tv);
        cancelTv.setVisibility(View.VISIBLE);
        okTv.setText(mContext.getString(R.string.turn_on));
        cancelTv.setText(mContext.getString(R.string.not_now));
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before dismiss so the dismiss listener sees the answer.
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
     * Shows an arbitrary message with one OK button. Unlike the error dialogs, dismissOnFlag is
     * set only when the activity is not finishing.
     */
    public Dialog showDialog(final Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView idTV = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        idTV.setText(message);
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
     * Confirmation dialog showing the given message plus a cancel button; callers read the choice
     * from exitFlag.
     */
    public Dialog showExitDialog(final Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView idTV = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        idTV.setText(message);
        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        final RobotoTextView cancelTv = (RobotoTextView) dialog.findViewById(R.id.cancel_tv);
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
     * Dispatches on the exact target type string. Each known type fetches its detail first and
     * shares from the response; any other type does nothing.
     */
    public void shareDialog(final Context mContext, String targetLink, final String shareTitle, final String targetType) {
        if (targetType.equals("Text News")) {
            fetchTextNewsDetailObject(targetLink, mContext, shareTitle, targetType);
        } else if (targetType.equals("Video Static")) {
            fetchVideoDetailObject(targetLink, mContext, shareTitle, targetType);
        } else if (targetType.equals("Audio Static")) {
            fetchAudioDetailObject(targetLink, mContext, shareTitle, targetType);
        }
    }

    /**
     * Builds the share text from the fetched detail object for targetType and sends it straight to
     * the chosen activity. Targets whose package name contains one of the four listed substrings
     * get the title; other targets get the short description. Text news uses the title in both
     * groups, and an unknown targetType leaves the text empty.
     */
    private void invokeApplication(String packageName, ResolveInfo resolveInfo, String shareTitle, String targetType) {
        String content = "";
        Log.d("BaseActivityShare", "TargetType" + targetType);
        if (packageName.contains("com.twitter.android") || packageName.contains("fr.slvn.mms")
                || packageName.contains("com.android.mms") || packageName.contains("com.google.android.apps.messaging")) {
            Log.d("BaseActivityShare", "1spPackage");
            if (targetType.equals("Text News")) {
                if (feed != null) {
                    content = feed.getShareLink() + "\n\n" + feed.getNewsTitle() + "\n\nSource : FX16 News";
                } else {
                    Log.d("BaseActivityShare", "feedNull1");
                    content = shareTitle + "\n\nSource : FX16 News";
                }

            } else if (targetType.equals("Video Static")) {
                if (videoObject != null) {
                    content = videoObject.getShareLink() + "\n\n" + videoObject.getVideoTitle() + "\n\nSource : FX16 News";
                } else {
                    Log.d("BaseActivityShare", "feedNull1");
                    content = shareTitle + "\n\nSource : FX16 News";
                }
            } else if (targetType.equals("Audio Static")) {
                if (audioObject != null) {
                    // Audio has no share link, so DEEPLINK_AUDIO is used as a format pattern
                    // filled with the audio id.
                    content = String.format(Constants.DEEPLINK_AUDIO, audioObject.getId()) + "\n\n" + audioObject.getAudioTitle() + "\n\nSource : FX16 News";
                } else {
                    Log.d("BaseActivityShare", "feedNull1");
                    content = shareTitle + "\n\nSource : FX16 News";
                }
            }
        } else {
            Log.d("BaseActivityShare", "2spPackage");
            if (targetType.equals("Text News")) {
                if (feed != null) {
                    content = feed.getShareLink() + "\n\n" + feed.getNewsTitle() + "\n\nSource : FX16 News";
                } else {
                    Log.d("BaseActivityShare", "feedNull");
                    content = shareTitle + "\n\nSource : FX16 News";
                }

            } else if (targetType.equals("Video Static")) {
                if (videoObject != null) {
                    content = videoObject.getShareLink() + "\n\n" + videoObject.getShortDesc() + "\n\nSource : FX16 News";
                } else {
                    content = shareTitle + "\n\nSource : FX16 News";
                }
            } else if (targetType.equals("Audio Static")) {
                if (audioObject != null) {
                    content = String.format(Constants.DEEPLINK_AUDIO, audioObject.getId()) + "\n\n" + audioObject.getShortDesc() + "\n\nSource : FX16 News";
                } else {
                    content = shareTitle + "\n\nSource : FX16 News";
                }
            }
        }
        Intent intent = new Intent();
        // Setting both the component and the package sends the intent to the picked activity
        // directly, so no system chooser appears.
        intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle + " | FX16NEWS");
        intent.setPackage(packageName);
        startActivity(intent);
    }

    /**
     * GETs the video detail at the base address plus targetLink, parses it into videoObject, then
     * opens the share list. A failed request shows the error dialog and shares nothing.
     */
    private void fetchVideoDetailObject(String targetLink, final Context mContext, final String shareTitle, final String targetType) {
        String url = "https://api.example" + targetLink;
        Log.d(TAG, "targetLink" + url);
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "Response" + response.toString());
                if (response != null) {
                    videoObject = new Gson().fromJson(response.toString(), VideoNewsObjectModel.class);
                }
                share(mContext, shareTitle, targetType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorDialog(VideoBaseActivity.this.mContext);
            }
        }
        );
        // The tag lets onDestroy's cancelAll drop this request if the screen closes first.
        jsonObjectRequest.setTag(this);
        Fx16RequestQueue.getInstance(this.mContext).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Lists every activity that accepts a text/plain ACTION_SEND. More than one opens a titled
     * picker, exactly one is used directly, and none does nothing. A package with several such
     * activities appears once per activity.
     */
    private void share(final Context mContext, final String shareTitle, final String targetType) {
        final List<String> packages = new ArrayList<>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfos, resInfosNew = new ArrayList<>();
        resInfos = this.mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
        // resInfosNew holds the same entries in the same order as packages, so a tapped row index
        // picks both. For example, with three handlers, tapping row 1 sends to the second resolved
        // activity.
        resInfosNew.addAll(resInfos);
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            int count = 0;
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                packages.add(packageName);
                count++;
            }
        }
        RobotoTextView titleTextView = new RobotoTextView(this.mContext);
        titleTextView.setText(this.mContext.getResources().getString(R.string.share_dialogue_title));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimensionPixelSize(R.dimen.share_dialogue_title_ts));
        titleTextView.setTextColor(ContextCompat.getColor(this.mContext, R.color.grey));
        // The horizontal padding comes from a dimension resource; the 30 on top and bottom is in
        // raw pixels.
        titleTextView.setPadding((int) this.mContext.getResources().getDimension(R.dimen.left_padding), 30, 0, 30);
        // The font is loaded from assets again on every share.
        Typeface tf = Typeface.createFromAsset(this.mContext.getAssets(), "Roboto-Regular.ttf");
        titleTextView.setTypeface(tf);
        if (packages.size() > 1) {
            ChooserArrayAdapter adapter = new ChooserArrayAdapter(this.mContext,
                    android.R.layout.select_dialog_item,
                    android.R.id.text1, packages);

            new AlertDialog.Builder(this.mContext)
                    .setCustomTitle(titleTextView)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            invokeApplication(packages.get(item), resInfosNew.get(item), shareTitle, targetType);
                        }
                    }).show();
        } else if (packages.size() == 1) {
            invokeApplication(packages.get(0), resInfos.get(0), shareTitle, targetType);
        }
    }

    /**
     * Audio counterpart of fetchVideoDetailObject, filling audioObject before sharing.
     */
    private void fetchAudioDetailObject(String targetLink, final Context mContext, final String shareTitle, final String targetType) {
        String url = "https://api.example" + targetLink;
        Log.d(TAG, "targetLink" + url);
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "Response" + response.toString());
                if (response != null) {
                    audioObject = new Gson().fromJson(response.toString(), AudioNewsObjectModel.class);
                }
                share(mContext, shareTitle, targetType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorDialog(VideoBaseActivity.this.mContext);
            }
        }
        );
        jsonObjectRequest.setTag(this);
        Fx16RequestQueue.getInstance(this.mContext).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Text-news counterpart of fetchVideoDetailObject, filling feed before sharing.
     */
    private void fetchTextNewsDetailObject(String targetLink, final Context mContext, final String shareTitle, final String targetType) {
        String url = "https://api.example" + targetLink;
        Log.d(TAG, "targetLink" + url);
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "Response" + response.toString());
                if (response != null) {
                    feed = new Gson().fromJson(response.toString(), TextNewsObjectsModel.class);
                }
                share(mContext, shareTitle, targetType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorDialog(VideoBaseActivity.this.mContext);

            }
        }
        );
        jsonObjectRequest.setTag(this);
        Fx16RequestQueue.getInstance(this.mContext).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Fetches the Android banner settings. On success the raw JSON is stored before parsing; on
     * failure the stored copy is parsed instead, if one exists. This request has no tag, so
     * onDestroy does not cancel it.
     */
    public void fetchBannerSettings() {

        String url = "https://api.example/fx16_api_v1/get_banner_ad_settings/?device_type__iexact=Android";
        Log.d("fetchBannerSettings", "URL" + url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("fetchBannerSettings", "Response" + response.toString());
                if (response != null) {
                    // Stored first so a later failed fetch or getBannerDetails can reuse this
                    // response.
                    Fx16DataManager.saveBannerResponse(response.toString());
                    bannerSettingObj = new Gson().fromJson(response.toString(), BannerBaseModel.class);
                    onBannerFetched(bannerSettingObj);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("fetchBannerSettings", "Volley Error" + error.toString());
                String responseString = Fx16DataManager.getBannerResponse();
                if (!responseString.isEmpty()) {
                    bannerSettingObj = new Gson().fromJson(responseString, BannerBaseModel.class);
                    onBannerFetched(bannerSettingObj);
                }

            }
        }
        );
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * Returns the first banner entry, or null when no settings object exists or its list is empty.
     * The list itself must not be null.
     */
    private BannerSubModel onBannerFetched(BannerBaseModel bannerSettingObj) {
        if (bannerSettingObj != null && bannerSettingObj.getMainMenuItems().size() != 0) {
           return  bannerSettingObj.getMainMenuItems().get(0);
        }
        return null;
    }

    /**
     * Reads only the stored response and makes no network call. When nothing is stored, it returns
     * from whatever bannerSettingObj already holds, which may be null.
     */
    public BannerSubModel getBannerDetails(){
        String responseString = Fx16DataManager.getBannerResponse();
        if (!responseString.isEmpty()) {
            bannerSettingObj = new Gson().fromJson(responseString, BannerBaseModel.class);
        }
        return onBannerFetched(bannerSettingObj);
    }

}
