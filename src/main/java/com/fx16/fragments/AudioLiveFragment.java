/*
 * Shows one live audio item in a pager page. When the page first becomes visible, it reads a
 * sub-menu item from the arguments and, one second later, fetches JSON from that item's URL. The
 * response is parsed into an AudioLive, which fills the heading, description and thumbnail and
 * feeds a MediaPlayer that prepares the stream asynchronously. The play and pause images swap
 * visibility as the player state changes, and taps reach the player through playerControlClicked
 * and playerClicked. mediaPlayer and isPrepared are shared between these callbacks; error handling
 * and onDestroyView release the player and null the field, so the tap handlers check it for null
 * first.
 */
package com.fx16.fragments;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.activities.FullDescriptionActivity;
import com.fx16.models.AudioLive;
import com.fx16.models.SubMenuItem;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.google.gson.Gson;

import org.json.JSONObject;

public class AudioLiveFragment extends BaseFragment implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl {

    /**
     * Set to true in onPause and to false in onResume.
     */
    public boolean isPause = false;
    public MediaController mcontroller;
    @InjectView(R.id.an_heading_tv)
    RobotoTextView mAudioNewsHeading;
    @InjectView(R.id.an_content)
    RobotoTextView mAudioNewsContent;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.play_image)
    ImageView mPlayImage;
    @InjectView(R.id.pause_image)
    ImageView mPauseImage;
    @InjectView(R.id.full_screen_layout)
    LinearLayout mFullScreenLayout;
    @InjectView(R.id.media_controller_view)
    SimpleDraweeView mControllerView;
    private String url;
    private int position;
    /**
     * Guards the one-time load per page view; onDestroyView resets it so a recreated view loads
     * again.
     */
    private boolean areItemsLoaded = false;
    private Bundle bundle;
    private SubMenuItem mSubMenuItem;
    private AudioLive audioLive;
    /**
     * Set in onAttach and used for URL formatting, the request queue, the error dialogs and the
     * description Intent.
     */
    private Context mContext;
    /**
     * Null until the first successful response, and again after a playback error, a failed
     * setDataSource or onDestroyView.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Becomes true in onPrepared; playAudio needs it because starting a MediaPlayer before
     * preparation finishes puts it into the error state.
     */
    private boolean isPrepared = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_audio_detail, null);
        ButterKnife.inject(this, v);
        Log.d("AudioLiveFragment::", "onCreateView");
        // Stays visible until the fetch's response or error handler hides it; if no sub-menu item
        // was passed, no fetch runs and it stays visible.
        mProgressBar.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        Log.d("AudioLiveFrag", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        Log.d("AudioLiveFrag", "onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player goes with the page's view. A view made again loads and prepares anew the next
        // time the page becomes visible.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
        areItemsLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads once per page view, the first time the page becomes visible. areItemsLoaded is set
        // even when no sub-menu item was passed, so that case is not retried while the view lasts.
        // Arguments must be present here.
        if (isVisibleToUser && !areItemsLoaded) {
            bundle = getArguments();
            position = bundle.getInt("position");
            mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
            if (mSubMenuItem != null) {
                url = mSubMenuItem.getSubMenuActionUrl();
                // Deferred like the other tabs: the pager makes the first page visible before it is
                // attached, when mContext is still null.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Handler is created on the thread calling setUserVisibleHint, the
                        // main thread, so the fetch is queued from the main thread after the
                        // delay.
                        fetchAudioLiveDetails(url);
                    }
                }, 1000);
            }
            areItemsLoaded = true;
        }
    }

    private void fetchAudioLiveDetails(String url) {

        Log.d("AudioLiveFragment::", "URL::" + url);
        // mContext is assigned in onAttach, before the deferred fetch runs.
        String formattedUrl = AndroidUtils.formatUrl(url, mContext);
        // A GET with no request body. Volley delivers both the success and error callbacks on the
        // main thread, so they can touch views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, formattedUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Hidden on both outcomes; the error listener below does the same.
                mProgressBar.setVisibility(View.GONE);
                Log.d("AudioLiveFragment::", "Response::" + response);
                Gson gson = new Gson();
                // Each successful response replaces audioLive, and initView builds a new
                // MediaPlayer. The load in setUserVisibleHint runs once per page view, and
                // onDestroyView releases the player of the view before.
                audioLive = gson.fromJson(response.toString(), AudioLive.class);
                // initView reads the title, description, thumbnail path and live audio link from
                // audioLive, so it must be called only after this assignment.
                initView();

                if (!Fx16DataManager.getIsFirstVisitLiveTv()) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }
            }
        });

        // Each attempt times out after 15000 ms. With Volley's default retry count and backoff
        // multiplier, the single retry gets 15000 + 15000 × 1 = 30000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs on the shared queue obtained from mContext.
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(request);
    }

    @Override
    public void onAttach(Context context) {
        // Stored before the superclass call, so it is already set when the deferred fetch and the
        // dialogs use it.
        mContext = context;
        super.onAttach(context);
    }

    @OnClick({R.id.pause_image, R.id.play_image})
    public void playerControlClicked(View view) {

        // Dispatches by the id of the tapped view; any other id is ignored.
        switch (view.getId()) {
            case R.id.pause_image:
                pauseAudio();
                break;
            case R.id.play_image:
                playAudio();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.controller_layout)
    public void playerClicked() {

        // A tap on the player area brings back the control that matches the player state, and only
        // when that control is hidden. For example, during preparation both controls are hidden
        // and the player is not playing, so a tap shows play; playAudio then does nothing until
        // isPrepared is true.
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                if (mPlayImage.getVisibility() == View.GONE) {
                    showPlayImage();
                }
            } else {
                if (mPauseImage.getVisibility() == View.GONE) {
                    showPauseImage();
                }
            }
        }
    }

    /**
     * Pause and play are shown as a pair, so at most one control is visible after these helpers.
     */
    public void showPlayImage() {
        mPauseImage.setVisibility(View.GONE);
        mPlayImage.setVisibility(View.VISIBLE);

    }

    public void showPauseImage() {
        mPauseImage.setVisibility(View.VISIBLE);
        mPlayImage.setVisibility(View.GONE);
    }

    /**
     * Used while the stream prepares, so neither control can be tapped before onPrepared shows
     * play.
     */
    public void hideBothPlayPause() {
        mPauseImage.setVisibility(View.GONE);
        mPlayImage.setVisibility(View.GONE);
    }

    /**
     * Needs audioLive set and the views injected. Each call replaces mediaPlayer with a newly
     * built player.
     */
    private void initView() {
        mAudioNewsHeading.setText(audioLive.getTitle());
        mAudioNewsContent.setText(audioLive.getDescription());

        // The thumbnail value is appended to a fixed host to form the image URI that Fresco loads.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("http://media-host.example" + audioLive.getThumbnail()))
                .build();
        mControllerView.setController(controller);

        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        // Returning false makes MediaPlayer also call onCompletion, which shows the play image.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("setOnErrorListener", "onError :: " + what);
                Log.d("setOnErrorListener", "onError :: " + extra);
                // A player in the error state cannot play, so it is released and play taps do
                // nothing.
                mp.release();
                mediaPlayer = null;
                return false;
            }
        });

        // prepareAsync() readies the stream off the UI thread; the play control shows once
        // onPrepared runs. A source that cannot be set releases the player.
        hideBothPlayPause();
        try {
            mediaPlayer.setDataSource(audioLive.getLiveAudioLink());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.d("AudioLiveFragment::", "EXCEP::" + e.toString());

            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // getDescription must be non-null here. An empty description hides the full-screen area
        // instead of making it open the full text.
        if (!audioLive.getDescription().isEmpty()) {
            mFullScreenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioLive != null) {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()){

                            // Audio that is playing is paused before the full description opens
                            // (a player not playing must not be paused), and the play icon is shown
                            // so the user can resume. Request code 102 tags this launch.
                            mediaPlayer.pause();
                        }
                        showPlayImage();
                        // The description and heading travel as extras to FullDescriptionActivity.
                        Intent intent = new Intent(mContext, FullDescriptionActivity.class);
                        intent.putExtra("news_full_description", audioLive.getDescription());
                        intent.putExtra("news_heading", audioLive.getTitle());
                        startActivityForResult(intent, 102);
                    }
                }
            });
        } else {
            mFullScreenLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shows play again after the stream ends, so a tap can restart it through playAudio.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("AudioLiveFragment::", "EXCEP::");
        showPlayImage();
    }

    /**
     * Buffering progress is not shown.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("AudioDetailActivity::", "onPrepared");
        // Preparation has finished here, so playAudio may now start the player and the play
        // control becomes available.
        isPrepared = true;
        showPlayImage();
    }

    /**
     * These MediaPlayerControl methods call mediaPlayer directly without a null check, so they
     * need a live player.
     */
    @Override
    public void start() {


        Log.d("AudioDetailActivity", "START");
        mediaPlayer.start();
    }

    @Override
    public void pause() {

        Log.d("AudioDetailActivity", "PAUSE");
        // Pausing is done only while playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Returns the playback position as a percentage of the duration, for example 30000 of
        // 120000 ms gives 25. It returns 0 when either value is 0, which also avoids dividing by
        // zero.
        return (mediaPlayer.getCurrentPosition() == 0 || mediaPlayer.getDuration() == 0) ? 0 : (mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration());
    }

    @Override
    public boolean canPause() {
        // Pause and both seek directions are reported as always allowed.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Returns a fixed 0 rather than the player's session id.
        return 0;
    }

    public void pauseAudio() {
        // Does nothing when there is no player or it is not playing; otherwise it pauses and swaps
        // to the play icon so the user can resume.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showPlayImage();
        }

    }

    /**
     * Does nothing if already playing or if no prepared player exists yet.
     */
    public void playAudio() {
        if (mediaPlayer != null && isPrepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            // Once playback starts, the pause icon replaces play.
            showPauseImage();
        }
    }

}
