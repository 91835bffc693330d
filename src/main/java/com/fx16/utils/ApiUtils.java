package com.fx16.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fx16.models.User;

import org.json.JSONObject;

public class ApiUtils {

    /**
     * The flag request of SlideDrawer.updateFlagsAPI, for callers that hold no drawer. The callers
     * have already changed the flag on the cached user; it is saved here, so the setting is
     * stored even if the request fails. The request is fire-and-forget.
     *
     * @param isChecked new value of the flag
     * @param menuItem  "Load Images", "Notification" or "Night Mode"
     */
    public static void updateFlagsAPI(boolean isChecked, String menuItem, Context context) {
        String userId = "";

        User user = Fx16DataManager.getUser();

        if (user != null) {
            userId = user.getUserId();
            Fx16DataManager.saveUser(user);
        }

        String url = "";

        if (menuItem.equalsIgnoreCase("Load Images")) {
            url = String.format("http://fxapp.example/fx16_api_v1/set_load_news_image_flag/%s/%s", userId, isChecked);
        } else if (menuItem.equalsIgnoreCase("Notification")) {
            url = String.format("http://fxapp.example/fx16_api_v1/set_push_message_flag/%s/%s", userId, isChecked);
        } else if (menuItem.equalsIgnoreCase("Night Mode")) {
            url = String.format("http://fxapp.example/fx16_api_v1/set_night_mode_flag/%s/%s", userId, isChecked);
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        Fx16RequestQueue.getInstance(context).getRequestQueue().add(request);
    }
}
