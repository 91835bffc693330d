/*
 * Decides which screen follows the splash and gathers the device and app data that the first
 * screen needs. onCreate resets the banner counters and copies the share-related extras from the
 * incoming intent into fields. It then starts the upgrade check, either directly or once runtime
 * permissions are settled, and also registers or logs the user and caches the share details. The
 * upgrade response chooses between an update dialog and fetchMenuItems. The menu response, live or
 * cached, picks the activity to start, which receives the copied extras before the splash
 * finishes. isPermissionGranted and the latVal, longVal and city fields are shared state: the
 * permission path sets the flag, postUserDetails fills the location fields, and getParamsLocal
 * reads all of them when the registration request is sent.
 */
package com.fx16.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.fx16.R;
import com.fx16.models.MainMenuItem;
import com.fx16.models.MenuBaseModel;
import com.fx16.models.ShareDetail;
import com.fx16.models.SubMenuItem;
import com.fx16.models.UpgradeBaseModel;
import com.fx16.models.UpgradeInfo;
import com.fx16.models.User;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.GAUtils;
import com.fx16.utils.Utf8JsonRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses inherited dialog helpers (showErrorDialog, showNetworkErrorDialog, showGoOfflineDialog) and
 * single-element flag arrays that those dialogs set before their dismiss listeners here read them.
 */
public class SplashActivity extends SplashBaseActivity {

    private static final String VER_21 = "21";
    private static final String TAG = "SplashActivity:: ";
    private static final int EXT_STORAGE_PERMISSION_CODE = 3111;
    private Animation anim;
    private Context mContext;
    private Animation animation1;
    Animation animation2;
    private String city = "";
    private double latVal = 0.0;
    private double longVal = 0.0;

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Order matters: checkPermissions tests only the first entry, the storage permission, to
     * decide whether to prompt, while the prompt asks for all three.
     */
    String[] permissionStrings = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Gates two things: whether postUserDetails reads the last known location, and whether
     * getParamsLocal tries the real device identifier instead of a generated number.
     */
    private boolean isPermissionGranted = false;
    /**
     * Filled only from the incoming intent; stays null when the extra is absent and is forwarded
     * as-is to the next activity.
     */
    private  String shareTitle;
    private boolean openShareDialog = false;
    private String targetLink = "";
    private String targetType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.inject(this);
        mContext = this;

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        restoreBannerCount();

        // These extras are kept so every launch method can pass them on unchanged, letting the
        // target activity open a share dialog or a target link after the splash is gone.
        if(getIntent().hasExtra("from_share_push_noti")){
            openShareDialog = getIntent().getBooleanExtra("from_share_push_noti",false);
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

        Log.d(TAG,"OpenShareDialog::"+openShareDialog);

        // One receiver handles both local broadcast actions; onResume registers it under two
        // separate filters.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    Log.d(TAG, "REGISTRATION_COMPLETE");

                    // On registration completion the app subscribes to the "global" messaging
                    // topic, so topic-wide pushes reach this install.
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                } else if (intent.getAction().equals("pushNotification")) {
                    Log.d(TAG, "PUSH_NOTIFICATION" );

                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_SHORT).show();

                }
            }
        };

        // Three entry paths all reach fetchUpgrade: an already posted user goes straight there,
        // pre-Marshmallow devices (permissions granted at install) go there too, and newer devices
        // go through checkPermissions, which calls it either at once or from
        // onRequestPermissionsResult.
        if (Fx16DataManager.isUserPosted()) {
            Log.d(TAG, "UserPosted" );
            fetchUpgrade();
        } else {
            Log.d(TAG, "UserNotPosted" );
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Log.d(TAG, "Less than Marshmallow" );
                fetchUpgrade();
            } else{
                Log.d(TAG, ">M" );
                checkPermissions(permissionStrings, EXT_STORAGE_PERMISSION_CODE);
            }
        }

        // Registration is split from the upgrade check on purpose: on Marshmallow and later
        // postUserDetails is called from the permission path instead, so the location and device
        // id can be included once the flag is known. On older devices isPermissionGranted is still
        // false here, so the request goes out with a generated id and 0.0 coordinates.
        if (!Fx16DataManager.isUserPosted()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) postUserDetails();
        } else {
            callUserVisitAPI();
        }

        // Share details and banner settings are requested on every launch, independent of the
        // permission and upgrade flow.
        fetchShareDetails();

        fetchBannerSettings();

        GAUtils.logScreenName(getString(R.string.app_open));
    }

    /**
     * Banner counters start from zero on each app open, so display counts never carry over from an
     * earlier session.
     */
    private void restoreBannerCount(){
        Fx16DataManager.saveTopBannerCount(0);
        Fx16DataManager.saveBottomBannerCountVideos(0);
    }

    /**
     * Logs a visit for a user who is already registered; the response and error are only logged,
     * and no later step waits for this call.
     */
    private void callUserVisitAPI(){
        User user = Fx16DataManager.getUser();
        String userId= "", pushId="";
        // With no stored user both ids stay empty, so the request path ends in two empty segments
        // rather than failing locally.
        if(user != null){
            userId = user.getUserId();
            pushId = user.getPushId();
            Log.d(TAG,"userId: "+userId+", pushId: "+pushId);
        }

        final String url = String.format("http://api.newsportal.example/fx16_api_v1/user_visit_log/%s/%s",userId,pushId);
        Log.d(TAG, "callUserVisitAPI: url: " + url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
               null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "callUserVisitAPI: Response:: "+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "callUserVisitAPI: Error:: "+error);
            }
        });

        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);

    }

    /**
     * If the storage permission is already held, the flag is set and the same steps as a
     * successful permission result run immediately; otherwise the work waits for
     * onRequestPermissionsResult.
     */
    private void checkPermissions(String[] permissionString, int extStoragePermissionCode) {
        boolean isGiven = isPermissionGiven(permissionString[0]);
        if (!isGiven) {
            requestPermission(permissionString, extStoragePermissionCode);
        } else{
            isPermissionGranted = true;
            if (!Fx16DataManager.isUserPosted()) {
                postUserDetails();
            }
            fetchUpgrade();
        }
    }

    /**
     * The system dialog asks for every entry in the permissionStrings field, not the passed array;
     * in onCreate these are the same array.
     */
    private void requestPermission(String[] permissionString, int extStoragePermissionCode) {
        for(int i=0; i < permissionString.length; i++){
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, permissionString[i])) {
            }
        }
        ActivityCompat.requestPermissions(this, permissionStrings, extStoragePermissionCode);
    }

    private boolean isPermissionGiven(String permissionString) {
        int result = ContextCompat.checkSelfPermission(this, permissionString);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The flag is cleared first and then set by the location entries only. Either grant result
     * sets it, so it ends true whenever a location permission appears in the results. It stays
     * false if the results carry no location entry, for example when the arrays come back empty,
     * and then neither registration nor the upgrade check runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult:: "+grantResults);
        isPermissionGranted = false;
        if (requestCode == EXT_STORAGE_PERMISSION_CODE) {
            for(int i =0; i< permissions.length; i++){
                if(permissions[i].equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION") || permissions[i].equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION")){
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "isPermissionGranted:: "+isPermissionGranted);
                        isPermissionGranted = true;
                    } else {
                        // Permission Denied
                        isPermissionGranted = true;
                    }
                }

            }
            Log.d(TAG, "isPermissionGranted:: "+isPermissionGranted);
            // Mirrors checkPermissions: register the user if that has not happened yet, then
            // continue to the upgrade check, which leads to the menu and the next screen.
            if(isPermissionGranted){
                Log.d(TAG, "isUserPosted:: "+Fx16DataManager.isUserPosted());
                if (!Fx16DataManager.isUserPosted()) {
                    postUserDetails();
                }
                fetchUpgrade();
            }
        }
    }

    /**
     * Loads the menu for this app version with a 15 second timeout. On failure it falls back to
     * the last cached menu response. Only when there is no cache does it show an error dialog that
     * finishes the activity, and the dialog chosen depends on whether the device reports being
     * online.
     */
    private void fetchMenuItems() {
        Log.d(TAG, "fetchMenuItems");
        String versionCode = AndroidUtils.getAppVersionCode(mContext);
        final String url = String.format("http://api.newsportal.example/cache_request/fx16_api_v1/get_menu_items/?device_type__iexact=Android&app_version=%s", versionCode);
        Log.d(TAG, "FetchMenuItems URL ::" + url);
        Utf8JsonRequest jsonObjectRequest = new Utf8JsonRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "fetchMenuItems: Response ::" + response);
                    onMenuItemsFetched(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "fetchMenuItems: Error ::" + error);
                String responseString = Fx16DataManager.getMenuResponse();
                Log.d(TAG, "fetchMenuItems: responseString ::" + responseString);
                // An empty cache means no successful menu fetch has ever been stored, so there is
                // nothing to show and the splash closes after the dialog.
                if (responseString.isEmpty()) {
                    if (AndroidUtils.isNetworkOnline(mContext)) {
                        showNetworkErrorDialog(mContext).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Clears the inherited flag before finishing, so it does not stay
                                // set if the dialog is shown again.
                                networkErrorFlag[0] = false;
                                finish();
                            }
                        });
                    } else {
                        showErrorDialog(mContext).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                errorFlag[0] = false;
                                finish();
                            }
                        });
                    }
                } else {
                    // A cached string that no longer parses as JSON ends in the generic server
                    // error dialog rather than a crash.
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        onMenuItemsFetched(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        serverErrorMessage();
                    }
                }
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(15),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Tagging with the activity lets the shared queue cancel this request by tag; fetchUpgrade
        // tags its request the same way.
        jsonObjectRequest.setTag(this);
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Both live and cached responses pass through here, so the JSON is saved before it is
     * validated. Even a response that later fails validation becomes the fallback for the next
     * offline or failed launch.
     */
    private void onMenuItemsFetched(final JSONObject response) {
        Log.d(TAG, "onMenuItemsFetched");
        Fx16DataManager.saveMenuResponse(response.toString());

        final MenuBaseModel menuBaseModel = new Gson().fromJson(response.toString(), MenuBaseModel.class);
        ArrayList<MainMenuItem> menuItems = menuBaseModel.getMainMenuItems();
        // An empty or absent main menu leaves nothing to open, so the user sees an error and the
        // splash finishes on dismiss.
        if (menuItems == null || menuItems.size() == 0) {
            serverErrorMessage();
            return;
        }
        ArrayList<SubMenuItem> subMenuItems;
        // Only the first main menu item with order id 1 decides the start screen. Its sub-menu
        // count and the action of its first sub-menu entry are passed on. If no item has order 1,
        // the loop ends without starting any activity.
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).getMenuOrderId() == 1) {
                subMenuItems = menuItems.get(i).getSubMenuItem();
                if (subMenuItems == null || subMenuItems.size() == 0) {
                    serverErrorMessage();
                    return;
                }

                int subMenuItemSize = subMenuItems.size();
                String activityType = subMenuItems.get(0).getSubMenuAction();

                launchActivityBasedOnOrder(subMenuItemSize, activityType);

                break;
            }
        }
    }

    /**
     * Matching is case-insensitive. Four action names share the generic pager screen, and each
     * other known name has its own activity. An action outside these names starts nothing.
     */
    private void launchActivityBasedOnOrder(int subMenuItemSize, String activityType) {
        Log.d(TAG, "launchActivityBasedOnOrder");

        if (activityType.equalsIgnoreCase("Text News") || activityType.equalsIgnoreCase("Video Static")
                || activityType.equalsIgnoreCase("Audio Static") || activityType.equalsIgnoreCase("plain text")) {
            launchGenericViewPagerActivity(subMenuItemSize);
        } else if (activityType.equalsIgnoreCase("Video Live")) {
            launchVideoLiveActivity(subMenuItemSize);
        } else if (activityType.equalsIgnoreCase("Weather")) {
            launchWeatherActivity(subMenuItemSize);
        } else if (activityType.equalsIgnoreCase("Twitter Message")) {
            launchTwitterActivity(subMenuItemSize);
        }
    }

    /**
     * Each launcher passes main_menu_order 1, matching the item selected in onMenuItemsFetched,
     * along with the sub-menu count and the share extras from onCreate. It then finishes so Back
     * does not return to the splash.
     */
    private void launchTwitterActivity(int subMenuItemSize) {

        Intent intent = new Intent(mContext, TwitterMessagesActivity.class);
        intent.putExtra("main_menu_order", 1);
        intent.putExtra("sub_menu_item_size", subMenuItemSize);
        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);
        startActivity(intent);
        finish();

    }

    private void launchWeatherActivity(int subMenuItemSize) {

        Intent intent = new Intent(mContext, WeatherActivity.class);
        intent.putExtra("main_menu_order", 1);
        intent.putExtra("sub_menu_item_size", subMenuItemSize);
        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);

        startActivity(intent);
        finish();
    }

    private void launchVideoLiveActivity(int subMenuItemSize) {

        Intent intent = new Intent(mContext, LiveTvActivity.class);
        intent.putExtra("sub_menu_item_size", subMenuItemSize);
        intent.putExtra("main_menu_order", 1);
        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);
        startActivity(intent);
        finish();
    }

    private void launchGenericViewPagerActivity(int subMenuItemSize) {
        // from Splash screen open Activity depending on menu response during initial run
        Log.d(TAG,"OpenShareDialog::"+openShareDialog);
        Intent intent = new Intent(mContext, GenericViewPagerActivity.class);
        intent.putExtra("sub_menu_item_size", subMenuItemSize);
        intent.putExtra("main_menu_order", 1);
        intent.putExtra("from_share_push_noti", openShareDialog);
        intent.putExtra("target_link", targetLink);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("target_type", targetType);
        startActivity(intent);
        finish();
    }

    /**
     * Location is read only when the permission flag is set. With no fix, or no permission, the
     * coordinate fields keep 0.0 and city stays empty, and those values are sent.
     */
    private void postUserDetails() {

        if(isPermissionGranted){
            Location location = AndroidUtils.getLastKnownLocation(SplashActivity.this);
            if (location != null) {
                latVal = location.getLatitude();
                longVal = location.getLongitude();
                 city = AndroidUtils.getCityName(SplashActivity.this,latVal,longVal) ; // This is where the city name get set
            }
        }

        Log.d(TAG, "postUserDetails: url :: ");
        // Registration uses a form-encoded POST with a 25 second timeout. On success the returned
        // JSON becomes the stored User and the posted flag is set, so later launches call
        // callUserVisitAPI instead of registering again. On error the flag is stored as false, so
        // the next launch tries again.
        StringRequest registerRequest = new StringRequest(Request.Method.POST, "https://api.newsportal.example/fx16_api_v1/register_user/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "postUserDetails: onResponse :: " + response.toString());
                        User user = new Gson().fromJson(response, User.class);
                        Fx16DataManager.saveUser(user);
                        Fx16DataManager.saveUserPosted(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "postUserDetails: volleyError :: " + volleyError.toString());
                Fx16DataManager.saveUserPosted(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
               return getParamsLocal();
            }

        };

        registerRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(25),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Fx16RequestQueue.getInstance(this).getRequestQueue().add(registerRequest);
    }

    /**
     * Builds the registration form. The device identifier is the real one only when the permission
     * flag is set and reading it does not throw. Otherwise it is a generated value, and the device
     * make, model and OS version are sent in every case.
     */
    private Map<String, String> getParamsLocal() {
        //Adding parameters
        Random rng = new Random();
        // Java's remainder keeps the sign of the dividend, so the remainder lies between -(10^14 -
        // 1) and 10^14 - 1. Adding 5.2×10^15 gives a 16-digit value from 5100000000000001 to
        // 5299999999999999, for example 5200000000000000 + 12345 = 5200000000012345.
        long first14 =  rng.nextLong() % 100000000000000L + 5200000000000000L;
        Map<String, String> params = new HashMap<>();
        Log.d(TAG, "getParamsLocal: isPermissionGranted :: " + isPermissionGranted);
        if(isPermissionGranted){

            try {
                params.put("mac_addr", AndroidUtils.getDeviceImei(mContext));
                params.put("mobile_make", AndroidUtils.getDeviceManufacturer());
                params.put("mobile_model", AndroidUtils.getDeviceModel());
                params.put("os_version", AndroidUtils.getOsVersionName());
            } catch (Exception e) {
                String generatedUniqueNo = getString(R.string.generated) + String.valueOf(first14);
                params.put("mac_addr", generatedUniqueNo);
                params.put("mobile_make", AndroidUtils.getDeviceManufacturer());
                params.put("mobile_model", AndroidUtils.getDeviceModel());
                params.put("os_version", AndroidUtils.getOsVersionName());
            }
        } else{
            String generatedUniqueNo =  getString(R.string.generated) + String.valueOf(first14);
            params.put("mac_addr", generatedUniqueNo);
            params.put("mobile_make", AndroidUtils.getDeviceManufacturer());
            params.put("mobile_model", AndroidUtils.getDeviceModel());
            params.put("os_version", AndroidUtils.getOsVersionName());
        }

        params.put("device_type", "Android");

        // The push id comes from any user stored earlier; before the first registration it is sent
        // as an empty string.
        User user = Fx16DataManager.getUser();
        if(user != null){
            params.put("push_id", user.getPushId());
        } else{
            params.put("push_id", "");
        }

        params.put("latitude", String.valueOf(latVal));
        params.put("longitude", String.valueOf(longVal));
        params.put("city", city);
        params.put("app_version", AndroidUtils.getAppVersionCode(mContext));
        // These settings flags, the font size and the empty email are sent with fixed default
        // values on every registration.
        params.put("push_notification_flag", "true");
        params.put("night_mode_flag", "false");
        params.put("load_news_image_flag", "true");
        params.put("font", "mid");
        params.put("email_id", "");
        Log.d(TAG, "paramsPost :: " + params);
        return params;
    }

    /**
     * Stores the raw JSON of the share details for later screens. The parsed object is not kept.
     * Errors are ignored, and since the save happens only on success, a failed request leaves
     * earlier saved details untouched.
     */
    private void fetchShareDetails() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "http://api.newsportal.example/cache_request/fx16_api_v1/get_app_share_details/?device_type__iexact=android" ,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                ShareDetail shareDetail = new Gson().fromJson(response.toString(), ShareDetail.class);
                Fx16DataManager.saveShareDetails(response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(25),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Fx16RequestQueue.getInstance(this).getRequestQueue().add(jsonObjectRequest);

    }

    /**
     * Common dead end for invalid menu data: the splash closes once the error dialog is dismissed.
     */
    private void serverErrorMessage() {
        showErrorDialog(mContext).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * When offline it skips the network and lets the offline dialog decide. If offlineFlag is set
     * on dismiss, the cached menu is replayed. Otherwise the splash finishes if dismissOnFlag is
     * set. When online it asks the server for updates newer than this version code; an empty list,
     * "No update", an unrecognised type or a failed request all proceed to fetchMenuItems.
     */
    private void fetchUpgrade() {
        Log.d(TAG, "fetchUpgrade");
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            showGoOfflineDialog(mContext).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.d(TAG, "Fetch upgrade::" + offlineFlag[0]);
                    if (offlineFlag[0]) {
                        String responseString = Fx16DataManager.getMenuResponse();
                        try {
                            // With an empty cache nothing is parsed and no screen is started after
                            // the dialog closes.
                            if (!responseString.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(responseString);
                                onMenuItemsFetched(jsonObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            serverErrorMessage();
                        }
                    } else if (dismissOnFlag[0]) {
                        finish();
                    }
                }
            });
        } else {

            String versionCode = AndroidUtils.getAppVersionCode(SplashActivity.this);
            final String url = String.format("http://api.newsportal.example/fx16_api_v1/get_app_update_details/?device_type__iexact=android&playstore_app_version__gt=%s", versionCode);
            Log.d(TAG, "URL::" + url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {


                    Log.d(TAG, "Response::" + response);
                    if (response != null && !response.toString().isEmpty()) {
                        UpgradeBaseModel upgradeBaseModel = new Gson().fromJson(response.toString(), UpgradeBaseModel.class);
                        if (upgradeBaseModel != null) {
                            if (upgradeBaseModel.getUpgradeInfos().size() != 0) {
                                // Only the first upgrade entry is considered; any others in the
                                // list are ignored.
                                UpgradeInfo upgradeInfo = upgradeBaseModel.getUpgradeInfos().get(0);
                                if (upgradeInfo != null) {
                                    Log.d(TAG, "updateType::" + upgradeInfo.getUpdateType());
                                    if (upgradeInfo.getUpdateType().equalsIgnoreCase("No update")) {
                                        fetchMenuItems();
                                    } else {
                                        showDialogForUpgrade(upgradeInfo);
                                    }

                                }
                            } else {
                                fetchMenuItems();
                            }
                        } else {
                            fetchMenuItems();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG, "Error::" + error);
                    fetchMenuItems();
                }
            });

            jsonObjectRequest.setTag(this);
            Fx16RequestQueue.getInstance(SplashActivity.this).getRequestQueue().add(jsonObjectRequest);
        }
    }

    /**
     * Type names are compared case-insensitively; any type other than the two dialog types skips
     * the dialog and continues to the menu.
     */
    private void showDialogForUpgrade(UpgradeInfo upgradeInfo) {
        if (upgradeInfo.getUpdateType().equalsIgnoreCase("Normal update")) {
            showDialogForNormalUpgrade(upgradeInfo);
        } else if (upgradeInfo.getUpdateType().equalsIgnoreCase("Force update")) {
            showDialogForForceUpgrade(upgradeInfo);
        } else {
            fetchMenuItems();
        }
    }

    /**
     * The dialog cannot be cancelled and has only the update button, so the user cannot reach the
     * menu from here without updating.
     */
    private void showDialogForForceUpgrade(UpgradeInfo upgradeInfo) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String dialogMsg = upgradeInfo.getMessage();
        alertDialogBuilder.setTitle("Fx News Update");
        alertDialogBuilder
                .setMessage(dialogMsg)
                .setCancelable(false)
                .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        navigateToPlayStore();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Responses may arrive after the activity has begun finishing; showing a dialog then would
        // attach a window to a closing activity, so it is skipped.
        if (!isFinishing()) {
            alertDialog.show();
        }

    }

    /**
     * Also not cancellable, but "Later" continues to the menu fetch, so updating is optional.
     */
    private void showDialogForNormalUpgrade(UpgradeInfo upgradeInfo) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String dialogMsg = upgradeInfo.getMessage();
        alertDialogBuilder.setTitle("Fx News Update");
        alertDialogBuilder
                .setMessage(dialogMsg)
                .setCancelable(false)
                .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        navigateToPlayStore();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        fetchMenuItems();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Opens the app's store page when online and finishes the splash. Offline, it shows the error
     * dialog and finishes on dismiss, so in both cases the user must relaunch the app.
     */
    private void navigateToPlayStore() {

        if (AndroidUtils.isNetworkOnline(SplashActivity.this)) {

            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.fx16&hl=en"));
            startActivity(marketIntent);
            finish();
        } else {
            showErrorDialog(mContext).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    /**
     * Registration happens on every resume; the receiver is not removed in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Logs the push id stored with the user, or an empty string when no user has been saved yet.
     */
    private void displayFirebaseRegId() {
        User user = Fx16DataManager.getUser();
        String id ="";
        if(user != null){
            id = user.getPushId();
            Log.d(TAG, "if");
        }

        Log.d(TAG, "Firebase reg id: " + id);
    }
}
