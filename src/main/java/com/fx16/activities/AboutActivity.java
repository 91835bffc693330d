/*
 * Shows the about-us text and app version, fetched from the server. onCreate applies night-mode
 * hooks around inflation and injection, sets the toolbar title, starts the fetch and locks the
 * orientation. fetchAboutUs first shows any cached text, then queues a GET. On success the first
 * element of the "objects" array is parsed, cached and displayed along with the version. On
 * failure the progress bar is hidden and a toast is shown.
 */
package com.fx16.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.asha.nightowllib.NightOwl;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.adapters.AboutUsModel;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.toolbar_tv)
    RobotoTextView toolBarText;
    @InjectView(R.id.about_tv)
    RobotoTextView aboutUsText;
    @InjectView(R.id.about_version)
    RobotoTextView aboutVersion;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NightOwl calls bracket inflation: one before super.onCreate, the other after
        // setContentView and injection, so the injected views already exist when it runs.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Injection must follow setContentView, or the required views are not found.
        ButterKnife.inject(this);
        NightOwl.owlAfterCreate(this);

        toolBarText.setText("About Us");
        String url = "http://fxapp.example/fx16_api_v1/get_about_us_text/";
        fetchAboutUs(url);
        // The portrait_only resource picks a fixed orientation, and any configuration where it is
        // false is locked to landscape.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // This reads the configuration as it is now, so the wider margins apply only if the
        // activity is already landscape at this point.
        final Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // If the app is in landscape mode
            // Set the margins
            AndroidUtils.setMarigins(aboutUsText, 100, 10, 100 , 10);
            AndroidUtils.setMarigins(aboutVersion, 100, 10, 100 , 10);

        }
    }

    @OnClick(R.id.back_iv)
    public void backClicked()
    {
        finish();
    }

    private void fetchAboutUs(final String url) {
        Log.d("AboutActivity::", "URL:: " + url);
        Log.d("AboutActivity::", "Ok");

        // Cached text from an earlier visit is shown at once, and the request below still runs and
        // replaces it.
        if(!Fx16DataManager.getAboutUsText().isEmpty())
            aboutUsText.setText(Fx16DataManager.getAboutUsText());

        mProgressBar.setVisibility(View.VISIBLE);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("AboutActivity::", "OnResponse:: " + response);
                mProgressBar.setVisibility(View.GONE);

                try {
                    JSONArray data = response.getJSONArray("objects");
                    // An empty array leaves the text and the version line as they are; when
                    // several elements arrive, only the first is used.
                    if (data.length() != 0) {

                        Type listType = new TypeToken<ArrayList<AboutUsModel>>() {
                        }.getType();

                        // Gson maps each array element to an AboutUsModel through the reflected
                        // list type.
                        List<AboutUsModel> aboutUsModels = new Gson().fromJson(data.toString(), listType);

                        onTextFetched(aboutUsModels.get(0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                Log.d("AboutActivity::", "onErrorResponse:: " + error.toString());
                Toast.makeText(AboutActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        };

        Utf8JsonRequest aboutUsRequest = new Utf8JsonRequest(Request.Method.GET, url, null, listener, errorListener);
        Fx16RequestQueue.getInstance(this).addToRequestQueue(aboutUsRequest);
    }

    private void onTextFetched(AboutUsModel aboutUsModel)
    {
        Log.d("AboutActivity::", "Ok");
        // Caching the text lets the next visit show it before the network answers.
        Fx16DataManager.setAboutUsText(aboutUsModel.getAboutUsText());
        aboutUsText.setText(aboutUsModel.getAboutUsText());

        // The version line is filled only here, after a successful fetch that returned at least
        // one element.
        aboutVersion.setText("Version : "+AndroidUtils.getAppVersionNumber(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The night-mode resume hook runs before the status bar colour is changed from
        // BaseActivity, on each resume.
        NightOwl.owlResume(this);
        changeStatusBarColor();
    }
}
