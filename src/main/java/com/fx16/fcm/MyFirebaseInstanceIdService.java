/*
 * Keeps the Firebase messaging token stored on the saved user and reports that user to the news
 * server. When the service starts it only stores the current token. A refresh, and the messaging
 * service's onNewToken, both go through the static onNewToken, which stores the token, then sends
 * a GET carrying the user id and push id, then broadcasts "registrationComplete" locally. All
 * steps read and write the user held by Fx16DataManager.
 */
package com.fx16.fcm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.json.JSONObject;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInstanceIdService::";


    /**
     * Stores the token already held by the instance id on the saved user at service start, without
     * contacting the server or broadcasting.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");


        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        storeRegIdInPref(refreshedToken);


    }

    /**
     * Reads the fresh token from the instance id and runs the full new-token steps with it.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");
        onNewToken(this, refreshedToken);
    }

    /**
     * The steps for a new token, taken on a refresh here and by MyFirebaseMessageService.onNewToken.
     */
    static void onNewToken(Context context, String refreshedToken) {
        // Saving reg id with the stored user
        storeRegIdInPref(refreshedToken);

        // Sending reg id to the server
        sendRegistrationToServer(context, refreshedToken);

        // Notify UI that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        // Receivers must listen for the action "registrationComplete" and read the token under the
        // key "Token".
        registrationComplete.putExtra("Token", refreshedToken);
        LocalBroadcastManager.getInstance(context).sendBroadcast(registrationComplete);
    }

    /**
     * onNewToken stores the token before calling this, so when a user is saved the push id read
     * here is already the new token. With no user, both path parts keep their empty defaults. The
     * request is queued on the shared Volley queue and answered asynchronously.
     */
    @SuppressLint("LongLogTag")
    private static void sendRegistrationToServer(Context context, final String refreshedToken) {
        Log.d(TAG, "sendToRegServer");
        String userId = "";
        String pushIdPref = "";

        User user = Fx16DataManager.getUser();
        if (user != null) {
            userId = user.getUserId();
            pushIdPref = user.getPushId();
            Log.d(TAG, "userId: " + userId);
        }

        String url = String.format("http://news-api.example/fx16_api_v1/user_visit_log/%s/%s", userId, pushIdPref);
        Log.d(TAG, "sendToRegServer: calling user visit log");

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "sendToRegServer: callUserVisitAPI: Response:: " + response);
                        // A success stores the same token again. An error is only logged, with no
                        // retry.
                        storeRegIdInPref(refreshedToken);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "sendToRegServer: callUserVisitAPI: Error:: " + error);
            }
        });

        Fx16RequestQueue.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Sets the push id on the saved user, if there is one, then saves the user back through the
     * data manager.
     */
    @SuppressLint("LongLogTag")
    private static void storeRegIdInPref(String token) {
        Log.d(TAG, "storeRegIdInPref");

        User user = Fx16DataManager.getUser();
        if (user != null) {
            user.setPushId(token);
        }

        Fx16DataManager.saveUser(user);
    }

}
