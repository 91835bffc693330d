package com.fx16.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.asha.nightowllib.NightOwl;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.models.VideoNewsObjectModel;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.Utf8JsonRequest;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Video news detail: plays the item's video in the YouTube player and shows its title, date and
 * description. The item comes in the intent (list and search), or is fetched by its relative link
 * (notification center) or by the "Video Static" deep-link base that the splash saves.
 */
public class VideoNewsDetailActivity extends VideoBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final String TAG = "VideoNewsDetailActivity::";
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private ProgressBar mProgressBar;
    private RobotoTextView mVideoNewsHeading;
    private RobotoTextView mVideoNewsPublishDate;
    private RobotoTextView mVideoNewsContent;
    private VideoNewsObjectModel mVideoNewsObjectModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_news_detail);
        NightOwl.owlAfterCreate(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mVideoNewsHeading = (RobotoTextView) findViewById(R.id.vn_heading_tv);
        mVideoNewsPublishDate = (RobotoTextView) findViewById(R.id.vn_published_date_tv);
        mVideoNewsContent = (RobotoTextView) findViewById(R.id.vn_content);
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.share_video_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share code fetches the item again by its relative link before sharing it.
                if (mVideoNewsObjectModel != null) {
                    shareDialog(VideoNewsDetailActivity.this, mVideoNewsObjectModel.getResourceUri(),
                            mVideoNewsObjectModel.getVideoTitle(), "Video Static");
                }
            }
        });
        // The list screen removes the opened item only when this is true; nothing here removes one.
        setResult(RESULT_OK, new Intent().putExtra("removed_ids", false));

        Intent intent = getIntent();
        if (intent.getData() != null) {
            // A deep link carries the id; the "Video Static" base saved by the splash gives the URL. A link
            // without an id shows the error.
            String deepLinkUrl = Fx16DataManager.getDeeplinkUrl("Video Static");
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && !deepLinkUrl.isEmpty() && intent.getData().getQueryParameter("id") != null) {
                fetchVideoDetail(deepLinkUrl.replace("$RESOURCE_ID", intent.getData().getQueryParameter("id")));
            } else {
                showErrorDialog(this);
            }
        } else if (intent.hasExtra("video_news_detail_extra")) {
            mVideoNewsObjectModel = intent.getParcelableExtra("video_news_detail_extra");
            initView();
        } else if (intent.hasExtra("video_detail_link")) {
            // The extra is a relative path; the host is prefixed here.
            fetchVideoDetail("http://fxapp.example" + intent.getStringExtra("video_detail_link"));
        } else {
            showErrorDialog(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }

    private void fetchVideoDetail(String url) {
        Log.d(TAG, "URL:: " + url);
        mProgressBar.setVisibility(View.VISIBLE);
        Utf8JsonRequest videoRequest = new Utf8JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mProgressBar.setVisibility(View.GONE);
                mVideoNewsObjectModel = new Gson().fromJson(response.toString(), VideoNewsObjectModel.class);
                initView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "error:: " + error);
                mProgressBar.setVisibility(View.GONE);
                showErrorDialog(VideoNewsDetailActivity.this);
            }
        });
        videoRequest.setTag(this); // cancelled when the screen closes, like the share requests
        Fx16RequestQueue.getInstance(this).getRequestQueue().add(videoRequest);
    }

    private void initView() {
        mVideoNewsHeading.setText(mVideoNewsObjectModel.getVideoTitle());
        mVideoNewsPublishDate.setText(mVideoNewsObjectModel.getDisplayDate());
        mVideoNewsContent.setText(mVideoNewsObjectModel.getShortDesc());
        if (Fx16DataManager.getUser() != null && Fx16DataManager.getUser().isNightModeFlag()) {
            int nightText = ContextCompat.getColor(this, R.color.transparent_white);
            mVideoNewsHeading.setTextColor(nightText);
            mVideoNewsPublishDate.setTextColor(nightText);
            mVideoNewsContent.setTextColor(nightText);
        }
        ((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize(YoutubePlayerActivity.DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (!wasRestored) {
            // The video id is the text after the last "=" of the YouTube link.
            String videoLink = mVideoNewsObjectModel.getVideoLink();
            player.loadVideo(videoLink.substring(videoLink.lastIndexOf("=") + 1));
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            showDialog(this, getString(R.string.error_player) + errorReason.toString());
        }
    }
}
