/*
 * Sets the screen orientation from a resource flag and loads the app's menu definition from the
 * network, falling back to a cached copy. fetchMenuItems sends a GET request carrying the app
 * version code with a 15 second timeout, and passes a successful response to onMenuItemsFetched.
 * On failure it reuses the cached response through that same path. If nothing is cached, it shows
 * an error dialog chosen by connectivity, and dismissing the dialog closes the activity.
 * onMenuItemsFetched caches the raw JSON, parses it with Gson, and looks for the first main menu
 * whose order id is 1.
 */
package com.fx16.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fx16.R;
import com.fx16.models.MainMenuItem;
import com.fx16.models.MenuBaseModel;
import com.fx16.models.SubMenuItem;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericViewPagerBaseActivity extends BaseActivity {
    private Context mContext;
    private static final String TAG = "GenericViewPagerBaseActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // The portrait_only boolean resource decides the lock; when it is false, the activity is
        // forced to landscape.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }


    private void fetchMenuItems() {
        String menuUrl = null;

        menuUrl = String.format("http://api.example/cache_request/fx16_api_v1/get_menu_items/?device_type__iexact=Android&app_version=%s",
                AndroidUtils.getAppVersionCode(mContext));


        Log.d(TAG, "FetchMenuItemsURL ::" + menuUrl);

        Utf8JsonRequest utf8JsonRequest = new Utf8JsonRequest(Request.Method.GET, menuUrl,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "FetchMenuItemsResponse ::" + response);
                onMenuItemsFetched(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "FetchMenuItemsError ::" + error);

                // Fall back to the cached menu response when the request fails
                String responseString = Fx16DataManager.getMenuResponse();
                Log.d(TAG, "responseString ::" + responseString);
                // With no cached copy, an online device gets the network-error dialog and an
                // offline one gets the general error dialog.
                if (responseString.isEmpty()) {
                    if (AndroidUtils.isNetworkOnline(mContext)) {

                        Dialog d = showNetworkErrorDialog(mContext);
                        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Resets the first element of the inherited flag array before
                                // closing the activity.
                                networkErrorFlag[0] = false;
                                finish();

                            }
                        });
                    } else {
                        Dialog d = showErrorDialog(mContext);
                        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                errorFlag[0] = false;
                                finish();
                            }
                        });
                    }
                } else {
                    // The cached text goes through the same handler as a live response, which
                    // saves it again. Malformed cached JSON only prints a stack trace and no menu
                    // is handled.
                    try {
                        JSONObject response = new JSONObject(responseString);
                        onMenuItemsFetched(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // 15000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        utf8JsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(
                utf8JsonRequest);
    }


    private void onMenuItemsFetched(JSONObject response) {

        // Saved before parsing, so a later failed request falls back to the latest response
        // received.
        Fx16DataManager.saveMenuResponse(response.toString());
        Gson gson = new Gson();

        MenuBaseModel menuBaseModel = gson.fromJson(response.toString(), MenuBaseModel.class);
        ArrayList<MainMenuItem> mainMenuItems = menuBaseModel.getMainMenuItems();


        // A null or empty menu list is skipped without any further action.
        if (mainMenuItems != null && mainMenuItems.size() != 0) {

            for (int j = 0; j < mainMenuItems.size(); j++) {

                MainMenuItem item = mainMenuItems.get(j);
                // Only the first main menu with order id 1 is examined; the break ends the scan
                // there.
                if (item.getMenuOrderId() == 1) {

                    ArrayList<SubMenuItem> subMenuItems = item.getSubMenuItem();
                    if (subMenuItems != null && subMenuItems.size() != 0) {
                        int submenuSize = subMenuItems.size();
                        String action = subMenuItems.get(0).getSubMenuAction();
                    }

                    break;
                }

            }


        }


    }
}
