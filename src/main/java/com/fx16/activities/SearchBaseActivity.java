/*
 * Loads the search categories when created. It sends a GET for the category list, stores the raw
 * response through Fx16DataManager, and parses its "objects" array into the public searchApiList.
 * It sets no layout and shows nothing on success. A network failure shows the error dialog, while
 * a malformed response is only logged. Orientation is fixed from the portrait_only resource after
 * the request is queued.
 */
package com.fx16.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fx16.R;
import com.fx16.models.SearchApiModel;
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

public class SearchBaseActivity extends BaseActivity {
    /**
     * Empty until a response is parsed, then replaced as a whole.
     */
    public ArrayList<SearchApiModel> searchApiList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is only queued here; its result arrives after onCreate has returned.
        fetchSearchBaseApi();
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Fetches the search categories
     */
    private void fetchSearchBaseApi() {
        String baseCategoryApiUrl = "http://api.example/fx16_api_v1/get_search_details/";
        Utf8JsonRequest baseCategoryApiRequest = new Utf8JsonRequest(Request.Method.GET,
                baseCategoryApiUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The raw response is stored before parsing, so it is kept even if parsing then
                // fails.
                Fx16DataManager.saveSearchApiResponse(jsonObject.toString());
                onSearchBaseApiFetched(jsonObject);
                Log.d("SearchBaseActivity","response::"+jsonObject.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("SearchBaseActivity","error"+error.toString());
                showNetworkErrorDialog(SearchBaseActivity.this);
            }
        });
        Fx16RequestQueue.getInstance(this).addToRequestQueue(baseCategoryApiRequest);
    }

    public void onSearchBaseApiFetched(JSONObject response)
    {
        JSONArray categoryDetailArray=null;
        try {
            Log.d("SearchBaseActivity","try");
            categoryDetailArray = response.getJSONArray("objects");
            Type listType = new TypeToken<ArrayList<SearchApiModel>>() {}.getType();
            // Replaces the list rather than appending, so only the latest response is kept.
            searchApiList = new Gson()
                    .fromJson(categoryDetailArray.toString(), listType);
            Log.d("SearchBaseActivity","try"+searchApiList.size());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("SearchBaseActivity","catch"+e.toString());

        }
    }
}
