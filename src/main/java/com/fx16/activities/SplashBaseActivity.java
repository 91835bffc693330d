/*
 * Fetches the deep-link base URLs for content sections and stores them through Fx16DataManager.
 * onCreate starts the request only when AndroidUtils reports the network as online. The same check
 * also decides whether the orientation is set, so offline neither happens. The "objects" array of
 * the response is parsed into DeeplinkBaseModel entries. Entries whose section is Text News, Video
 * Static or Audio Static are saved under that same name, which matches the search actions used in
 * SearchActivity, and other sections are ignored. Network and JSON failures are only logged.
 */
package com.fx16.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fx16.R;
import com.fx16.models.DeeplinkBaseModel;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity that fetches the deeplink base urls
 */
public class SplashBaseActivity extends BaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // The orientation call sits inside this check, so offline the requested orientation is
        // left unchanged.
        if (AndroidUtils.isNetworkOnline(mContext)) {
            fetchDeeplinkUrls();
            if (getResources().getBoolean(R.bool.portrait_only)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Fetches the deeplink base urls for sections
     */
    public void fetchDeeplinkUrls() {
        String sectionApiUrl = "http://api.example/cache_request/fx16_api_v1/get_deep_link_base_url/";
        Utf8JsonRequest sectionApiRequest =
                new Utf8JsonRequest(Request.Method.GET,
                        sectionApiUrl, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("SplashBaseActivity::",
                                "Share details Response::" + response.toString());
                        JSONArray responseArray = null;
                        try {
                            responseArray = response.getJSONArray("objects");

                            // An empty array leads to no saves at all.
                            if (responseArray.length() != 0) {
                                onDeeplinkUrlFetched(responseArray);
                            }
                        } catch (JSONException e) {
                            // A missing or malformed "objects" key is only printed; nothing is
                            // saved.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("SplashBaseActivity::", "Share details Error::" + error.toString());
                    }
                });
        // Each attempt may take up to 25000 ms before timing out, with Volley's default retry
        // count and backoff multiplier.
        sectionApiRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Added straight to the underlying queue instead of through addToRequestQueue, unlike the
        // search activities.
        Fx16RequestQueue.getInstance(this).getRequestQueue().add(sectionApiRequest);
    }

    /**
     * Saves deeplink url for the text, video and audio sections
     */
    private void onDeeplinkUrlFetched(JSONArray deeplinkArray) {
        Type listType = new TypeToken<ArrayList<DeeplinkBaseModel>>() {
        }.getType();
        ArrayList<DeeplinkBaseModel> deepLinkList = new Gson()
                .fromJson(deeplinkArray.toString(), listType);

        for (DeeplinkBaseModel deepLink : deepLinkList) {
            // Sections not listed fall through without a save; a section that appears twice is
            // saved twice, in array order.
            switch (deepLink.getSection()) {
                case "Text News":
                    Fx16DataManager.saveDeeplinkUrl("Text News", deepLink.getDeeplinkUrl());
                    break;

                case "Video Static":
                    Fx16DataManager.saveDeeplinkUrl("Video Static", deepLink.getDeeplinkUrl());
                    break;

                case "Audio Static":
                    Fx16DataManager.saveDeeplinkUrl("Audio Static", deepLink.getDeeplinkUrl());
                    break;
            }
        }
    }
}
