package com.fx16.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fx16.models.User;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Static store over one SharedPreferences file named PREFS. init must run before any other method,
 * or mSharedPreferences is still null and every call throws.
 */
public class Fx16DataManager {

    private static final String APP_USER = "app_user";
    /**
     * The qualified name lets this use PACKAGE_NAME before its declaration; both are compile-time
     * constants, so the key is "com.Fx16_menu_response".
     */
    private static final String MENU_RESPONSE = Fx16DataManager.PACKAGE_NAME + "menu_response";
    private static User mUser;
    private static final String IS_USER_POSTED = "is_user_posted";
    private static final String FONT_SIZE = "font_size";
    public static final String PACKAGE_NAME = "com.Fx16_";
    public static final String PREFS = PACKAGE_NAME + "Prefs";
    private static final String SHARE_DETAILS = "share_details";
    private static final String HISTORY_DATE = "history_date";
    private static final String HELP_SCREEN_SHOWN_FLAG = "help_screen_shown_flag";
    private static final String IS_FIRST_VISIT_LIVE_TV = "is_first_visit_live_tv";
    private static final String IS_FIRST_VISIT_VIDEO_DETAIL = "is_first_visit_video_detail";
    private static final String SHARE_PUSH_NOTIFICATION = "share_push_notification";
    private static final String BANNER_SETTING_RESPONSE = "banner_setting_response";
    private static final String ABOUT_US_TEXT = "about_us_txt";
    /**
     * Prefix for per-category keys, joined with no separator: category "news" is stored under
     * "deep_linksnews".
     */
    private static String DEEP_LINK = "deep_links";
    private static final String SEARCH_API_RESP = "search_api_resp";
    private static final String PREVIOUS_NOTI_TITLE = "previous_noti_title";
    private static final String VER_21_FIRST_TIME = "ver_21_first_time";
    private static SharedPreferences mSharedPreferences;
    /**
     * Stored user JSON uses underscored names, so field userName is saved as "user_name". Changing
     * this policy stops already saved users from mapping back onto User.
     */
    private static Gson mGson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final String TOP_BANNER_COUNT = "top_banner_count";
    private static final String TOP_BANNER_COUNT_VID = "top_banner_count_vid";

    /****
     * Set pref for storing locally
     ***/
    private static final String PREVIOUS_NOTI_MESSAGE = "prev_noti_message";

    /**
     * MODE_PRIVATE keeps the file readable by this app only. Calling init again just rebinds to
     * the same file.
     */
    public static void init(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Parses the stored JSON once and keeps it in mUser; later calls, until the next saveUser or
     * clearPrefs, return that object without rereading prefs. Returns null when nothing is stored.
     */
    public static User getUser() {
        if (mUser != null) {
            return mUser;
        } else {
            String userJson = mSharedPreferences.getString(APP_USER, null);
            if (userJson != null) {
                mUser = mGson.fromJson(userJson, User.class);
                return mUser;
            }
        }
        return null;
    }

    public static void saveUser(User user) {
        String userJson = mGson.toJson(user);
        saveUser(userJson);
    }

    public static void saveUser(String user) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value; the cached user is dropped, so getUser parses the saved one.
        mSharedPreferences.edit().putString(APP_USER, user).apply();
        mUser = null;
    }

    public static void saveMenuResponse(String menuResponse) {
        mSharedPreferences.edit().putString(MENU_RESPONSE, menuResponse).apply();
    }

    public static String getMenuResponse() {
        return mSharedPreferences.getString(MENU_RESPONSE, "");
    }

    public static boolean isUserPosted() {
        return mSharedPreferences.getBoolean(IS_USER_POSTED, false);
    }

    public static void saveUserPosted(boolean posted) {
        mSharedPreferences.edit().putBoolean(IS_USER_POSTED, posted).apply();
    }

    public static void saveFontSize(String fontSize) {
        mSharedPreferences.edit().putString(FONT_SIZE, fontSize).apply();
    }

    public static String getFontSize() {
        // An unset size reads as "medium".
        return mSharedPreferences.getString(FONT_SIZE, "medium");
    }

    /****
     * Saves the Share Details locally
     *
     * @param shareDetails - share details string
     ***/
    public static void saveShareDetails(String shareDetails) {
        mSharedPreferences.edit().putString(SHARE_DETAILS, shareDetails).apply();
    }

    /****
     * Returns Share Details
     ***/
    public static String getShareDetails() {
        return mSharedPreferences.getString(SHARE_DETAILS, "");
    }

    /****
     * Saves History Date
     *
     * @param todayDate - date
     ***/
    public static void saveHistoryDate(long todayDate) {
        mSharedPreferences.edit().putLong(HISTORY_DATE, todayDate).apply();
    }

    /****
     * Returns the saved history date, defaulting to the start of today
     ***/
    public static long getHistoryDate() {


        // Default is midnight today, local time: called at 15:42 it gives today 00:00:00.000. It
        // is rebuilt on every call, even when a date is stored.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return mSharedPreferences.getLong(HISTORY_DATE, cal.getTimeInMillis());
    }

    /****
     * Checks if the help screen has been shown to the user as part of tutorial
     *
     * @return boolean - whether screen has been shown or not
     ***/
    public static boolean isHelpScreenFirstTimeShown() {
        return mSharedPreferences.getBoolean(HELP_SCREEN_SHOWN_FLAG, false);
    }

    /****
     * Sets the help screen shown flag
     * <p/>
     * shouldFlag - boolean - whether first time shown or not
     ***/
    public static void setHelpScreenShownFlag(boolean shouldFlag) {
        mSharedPreferences.edit().putBoolean(HELP_SCREEN_SHOWN_FLAG, shouldFlag).apply();
    }

    /****
     * Check whether live tv visited for first time
     *
     * @return boolean - first time or not
     ***/
    public static boolean getIsFirstVisitLiveTv() {
        // Defaults to true so a fresh install counts as a first visit until the flag is saved as
        // false.
        return mSharedPreferences.getBoolean(IS_FIRST_VISIT_LIVE_TV, true);
    }

    /****
     * Sets the first time visit flag for LiveTv
     * <p/>
     * boolean - isFirst
     ***/
    public static void saveFirstVisibilityLiveTv(boolean isFirst) {
        mSharedPreferences.edit().putBoolean(IS_FIRST_VISIT_LIVE_TV, isFirst).apply();
    }

    /****
     * Check whether video details screen visited for first time
     *
     * @return boolean - first time or not
     ***/
    public static boolean getIsFirstVisitVideoDetail() {
        return mSharedPreferences.getBoolean(IS_FIRST_VISIT_VIDEO_DETAIL, true);
    }

    /****
     * Sets the visibility for video detail screen
     * <p/>
     * boolean - isFirst
     ***/
    public static void saveFirstVisibilityVideoDetail(boolean isFirst) {
        mSharedPreferences.edit().putBoolean(IS_FIRST_VISIT_VIDEO_DETAIL, isFirst).apply();
    }

    public static void saveSharePushNotification(boolean isFirst) {
        mSharedPreferences.edit().putBoolean(SHARE_PUSH_NOTIFICATION, isFirst).apply();
    }

    public static boolean getSharePushNotification() {
        return mSharedPreferences.getBoolean(SHARE_PUSH_NOTIFICATION, false);
    }

    public static String getBannerResponse() {
        return mSharedPreferences.getString(BANNER_SETTING_RESPONSE, "");
    }

    public static void saveBannerResponse(String bannerResponse) {
        mSharedPreferences.edit().putString(BANNER_SETTING_RESPONSE, bannerResponse).apply();
    }

    public static int getTopBannerCount() {
        return mSharedPreferences.getInt(TOP_BANNER_COUNT, 0);
    }

    public static void saveTopBannerCount(int topBannerCount) {
        mSharedPreferences.edit().putInt(TOP_BANNER_COUNT, topBannerCount).apply();
    }

    /**
     * Bottom banner count lives under "top_banner_count_vid", a key separate from the top banner
     * count.
     */
    public static int getBottomBannerCount() {
        return mSharedPreferences.getInt(TOP_BANNER_COUNT_VID, 0);
    }

    public static void saveBottomBannerCountVideos(int bottomBannerCount) {
        mSharedPreferences.edit().putInt(TOP_BANNER_COUNT_VID, bottomBannerCount).apply();
    }

    public static void setAboutUsText(String aboutUsTxt) {
        mSharedPreferences.edit().putString(ABOUT_US_TEXT, aboutUsTxt).apply();
    }

    public static String getAboutUsText() {
        return mSharedPreferences.getString(ABOUT_US_TEXT, "");
    }

    public static void saveDeeplinkUrl(String dlinkCategory,String deeplinkUrl) {
        mSharedPreferences.edit().putString(DEEP_LINK+dlinkCategory, deeplinkUrl).apply();
    }

    public static String  getDeeplinkUrl(String category) {
        return mSharedPreferences.getString(DEEP_LINK+category,"");
    }


    /****
     * Saves the search api response
     ***/
    public static void saveSearchApiResponse(String searchApiResponse) {
        mSharedPreferences.edit().putString(SEARCH_API_RESP, searchApiResponse).apply();
    }

    /**
     * Unlike the other accessors this is an instance method, so it needs an instance of the class.
     */
    public String getSearchApiResponse() {
        return mSharedPreferences.getString(SEARCH_API_RESP, "");
    }

    /***
     * Saves titles of previous notifications
     */
    public static void savePreviousTitle(Set<String> previousTitle) {
        mSharedPreferences.edit().putStringSet(PREVIOUS_NOTI_TITLE, previousTitle).apply();
    }

    /**
     * Android expects the returned set to be left unmodified; copy it before changing it and
     * saving it back.
     */
    public static Set<String> getPreviousNotiTitle() {
        return mSharedPreferences.getStringSet(PREVIOUS_NOTI_TITLE, new HashSet<String>());
    }

    public static boolean getVer21AppFirstTime() {
        return mSharedPreferences.getBoolean(VER_21_FIRST_TIME, true);
    }

    public static void setVer21AppFirstTime(boolean val) {
        mSharedPreferences.edit().putBoolean(VER_21_FIRST_TIME, val).apply();
    }

    /****
     * Clears all Preferences
     ***/
    public static void clearPrefs() {
        // Removes every key in this file, the user JSON included, and the cached mUser.
        mSharedPreferences.edit().clear().apply();
        mUser = null;
    }

    /****
     * Saves notifications received locally
     *
     * @param prevNotifications
     */
    public static void savePrevNotifications(Set<String> prevNotifications) {
        mSharedPreferences.edit().putStringSet(PREVIOUS_NOTI_MESSAGE, prevNotifications).apply();
    }

    /****
     * Returns list of notifications received
     *
     * @return - set of notifications messages
     ***/
    public static Set<String> getPrevNotifications() {
        return mSharedPreferences.getStringSet(PREVIOUS_NOTI_MESSAGE, new HashSet<String>());
    }

    /****
     * Removes previous notifications
     ***/
    public static void clearPrevNotifications() {
        Set<String> stringSet = mSharedPreferences.getStringSet(PREVIOUS_NOTI_MESSAGE, new HashSet<String>());
        stringSet.clear();
        try {
            mSharedPreferences.edit().remove(PREVIOUS_NOTI_MESSAGE).apply();
        } catch (Exception e) {
        }

        // Ends with the key holding an empty set rather than absent; getPrevNotifications returns
        // an empty set in both cases.
        mSharedPreferences.edit().putStringSet(PREVIOUS_NOTI_MESSAGE, new HashSet<String>()).apply();
    }
}
