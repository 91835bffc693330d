/*
 * Plays one YouTube video full screen. onCreate takes the video id from the end of an optional
 * fallback link, then initializes the player view with the key. On success the video loads. On
 * failure the library's recovery dialog is shown, or for errors that cannot be fixed, a custom
 * message dialog. Coming back from recovery starts initialization again.
 */
package com.fx16.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.utils.GAUtils;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * The video id used when the intent carries no "dd_fallback_link" extra.
     */
    public String youtubeVideoCode = "wgbmStaDKwQ";
    /**
     * The request code tying the recovery dialog to its result in onActivityResult.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private YouTubePlayerView youTubeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Intent intent = getIntent();
        if (intent.hasExtra("dd_fallback_link")) {
            String fbAltLink = intent.getStringExtra("dd_fallback_link");
            // The id is everything after the last '=', so "watch?v=abc123" gives "abc123". A link
            // with no '=' gives index -1, and the whole string is kept.
            int fromPos = fbAltLink.lastIndexOf("=");
            youtubeVideoCode = fbAltLink.substring(fromPos + 1, fbAltLink.length());
        }
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize(DEVELOPER_KEY, this);
        GAUtils.logScreenName(getString(R.string.youtube_screen));
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player resumes its own state, so the video is loaded only on a fresh start.
        if (!wasRestored) {
            player.loadVideo(youtubeVideoCode);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = getString(R.string.error_player) + errorReason.toString();
            showDialog(this, errorMessage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Initialization is retried whatever resultCode the recovery screen returns.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(DEVELOPER_KEY, this);
        }
    }

    /**
     * The player view itself acts as the provider.
     */
    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    /**
     * Fills the shared dialog layout with the given message, and the OK text dismisses it. Both
     * showing and dismissing are skipped while the activity is finishing. The dialog is returned
     * whether or not it was shown.
     */
    public Dialog showDialog(final Context mContext, String message) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.setContentView(R.layout.dialog_no_internet);
        RobotoTextView dialogText = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(message);
        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mContext == null || isFinishing()) {

                } else {

                    dialog.dismiss();
                }
            }
        });
        if (mContext == null || isFinishing()) {

        } else {

            dialog.show();
        }

        return dialog;

    }

}
