package com.fx16.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the process. It keeps the application context, so activities and
 * services can both ask for it without being leaked.
 * <p>
 * When the system property fx16.server is set (e.g. "http://127.0.0.1:8316"), the scheme and
 * host(+port) of every request are replaced by it, so all the hosts written in the app reach that
 * one server. Unset, URLs go out as written. The property is read for each request. Spaces left in
 * a path (the bookmark paths hold "Text News") are sent as %20, since HttpURLConnection sends them raw.
 */
public class Fx16RequestQueue {

    private static final String SERVER_PROPERTY = "fx16.server";

    private static Fx16RequestQueue mInstance;
    private final RequestQueue mRequestQueue;

    private Fx16RequestQueue(Context context) {
        HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String server = System.getProperty(SERVER_PROPERTY);
                return (server == null ? originalUrl : originalUrl.replaceFirst("^[a-zA-Z]+://[^/?#]*", server)).replace(" ", "%20");
            }
        });
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), stack);
    }

    public static synchronized Fx16RequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Fx16RequestQueue(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
