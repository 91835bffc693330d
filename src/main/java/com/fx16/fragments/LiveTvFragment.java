/*
 * Shows one live TV stream in a fragment: the first time it becomes visible it waits one second,
 * fetches the stream details as JSON through the shared Volley queue, parses them with Gson into a
 * LiveTv and fills the heading, description and thumbnail. Tapping the thumbnail plays vidAddress
 * in the VideoView, and a playback error shows a reload overlay that hands fallbackUrl to
 * YoutubePlayerActivity. Taps on the video area toggle a play or pause button that hides itself
 * after five seconds through one shared Handler and Runnable. Returning from the description
 * screen, or from the background, stops playback and restores the thumbnail. The
 * isFromOnActivityResult flag then keeps onError from showing the reload overlay until the next
 * explicit play.
 */
package com.fx16.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.activities.FullDescriptionActivity;
import com.fx16.activities.YoutubePlayerActivity;
import com.fx16.models.LiveTv;
import com.fx16.models.SubMenuItem;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.GAUtils;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;

import org.json.JSONObject;

public class LiveTvFragment extends BaseFragment implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    @InjectView(R.id.live_news)
    VideoView mLiveNews;
    @InjectView(R.id.play_image)
    ImageView mPlayImage;
    @InjectView(R.id.pause_image)
    ImageView mPauseImage;
    @InjectView(R.id.full_screen_image)
    ImageView mFullScreen;
    @InjectView(R.id.shr_screen_image)
    ImageView mShrScreen;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.no_content)
    RobotoTextView noContent;
    @InjectView(R.id.retry_tv)
    RobotoTextView mRetryTv;
    @InjectView(R.id.live_tv_content)
    RobotoTextView mLiveTvContent;
    @InjectView(R.id.live_tv_heading)
    RobotoTextView mLiveTvHeading;
    @InjectView(R.id.live_tv_sub_heading)
    RobotoTextView mLiveTvSubHeading;
    @InjectView(R.id.img_video)
    SimpleDraweeView mTapToWatchIv;
    @InjectView(R.id.reload_layout)
    RelativeLayout mReload;
    @InjectView(R.id.reload)
    RobotoTextView mReloadText;
    @InjectView(R.id.news_layout)
    RelativeLayout mNewsLayout;
    @InjectView(R.id.linear_video)
    FrameLayout mLinearVideo;
    @InjectView(R.id.full_screen_layout)
    LinearLayout mFullScreenLayout;
    public static final String TAG = "LiveTvFragment";
    private Bundle bundle;
    /**
     * Parsed response; it stays null until the first successful fetch, and onResume and
     * fullScreenLayoutClicked check it before use.
     */
    private LiveTv liveTv;
    /**
     * Read from the arguments; Bundle.getInt yields 0 when the key is absent.
     */
    private int position;
    private SubMenuItem mSubMenuItem;
    /**
     * Stream and fallback links are copied from liveTv by setViews. vidAddress stays null until
     * then, and playVideoClicked tests exactly that before starting playback.
     */
    private String vidAddress;
    private String fallbackUrl;
    private CustomMediaPlayer vidControl;
    /**
     * Set by onPause and consumed by the next onResume, so the player reset there runs once per
     * return from the background.
     */
    private boolean isOnPaused;
    private FrameLayout.LayoutParams paramsNotFullscreen;
    /**
     * Guards setUserVisibleHint so the arguments are read and the fetch is scheduled only on the
     * first visible call.
     */
    private boolean areItemsLoaded = false;
    /**
     * Assigned in onAttach; every network, string and intent call in this class uses it, so they
     * need the fragment attached.
     */
    private Context mContext;
    /**
     * True after the player was stopped on purpose, in onResume after a pause or in
     * onActivityResult; while it is true, onError leaves the UI alone. playVideoClicked clears it
     * before a new play.
     */
    private boolean isFromOnActivityResult;
    private String url;
    // One handler and runnable for the overlay's hide, so a later tap can remove the pending one.
    private final Handler mHandler = new Handler();
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hideBothPlayPause();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_tv, null);
        ButterKnife.inject(this, view);
        // Starts in the content state, with the no-content text and retry link hidden and the
        // player area and sub heading shown; the views exist only after the inject call above.
        hideNoContent();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requires the fragment's arguments, since a null bundle fails at getInt. areItemsLoaded
        // is set even when no sub menu item arrives, and in that case no fetch is ever scheduled.
        if (isVisibleToUser) {
            if (!areItemsLoaded) {
                bundle = getArguments();
                position = bundle.getInt("position");
                mSubMenuItem = (SubMenuItem) bundle.get("sub_menu_data");
                if (mSubMenuItem != null) {
                    url = mSubMenuItem.getSubMenuActionUrl();
                    // The fetch runs 1000 ms after the first visible call, on a fresh Handler that
                    // is not kept, so it cannot be cancelled here.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchLiveTvDetails(url);
                        }
                    }, 1000);
                }
                areItemsLoaded = true;
            }
        }
    }

    @Override
    public void onResume() {
        // Only after a real onPause: the stop is marked deliberate so onError stays quiet, the
        // thumbnail and play button come back, the reload overlay is hidden and the VideoView is
        // stopped, so the user must tap to start again.
        if (isOnPaused) {
            isOnPaused = false;
            // Reset the player after returning from the background
            isFromOnActivityResult = true;
            mTapToWatchIv.setVisibility(View.VISIBLE);
            if (liveTv != null) {
                // The thumbnail path is appended to a fixed image host prefix. When no fetch has
                // succeeded yet, liveTv is null and the current image stays.
                mTapToWatchIv.setImageURI(Uri.parse("http://images.example" + liveTv.getThumbnail()));
            }
            mReload.setVisibility(View.GONE);
            mPlayImage.setVisibility(View.VISIBLE);
            mLiveNews.pause();
            mLiveNews.stopPlayback();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        isOnPaused = true;
        super.onPause();
    }

    private void fetchLiveTvDetails(String url) {
        Log.d(TAG, "URL::" + url);
        // AndroidUtils.formatUrl adapts the raw url using mContext before the GET request is
        // built.
        String formattedUrl = AndroidUtils.formatUrl(url, mContext);
        Utf8JsonRequest request = new Utf8JsonRequest
                (Request.Method.GET, formattedUrl, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mProgressBar.setVisibility(View.GONE);
                        // Gson maps the whole JSON object onto LiveTv, and setViews then needs a
                        // non-null description from it.
                        liveTv = new Gson().fromJson(response.toString(), LiveTv.class);
                        setViews(liveTv);
                        if (!Fx16DataManager.getIsFirstVisitLiveTv()) {
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the full-description entry and the spinner are hidden, and
                        // one of two dialogs is chosen by AndroidUtils.isNetworkOnline. Either
                        // way, the no-internet text and the retry link are shown afterwards.
                        mFullScreenLayout.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        if (AndroidUtils.isNetworkOnline(mContext)) {
                            showNetworkErrorDialog(mContext);
                        } else {
                            showErrorDialog(mContext);
                        }
                        displayNoInternet();
                    }
                });
        // Each attempt times out after 15000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Fx16RequestQueue.getInstance(mContext).
                getRequestQueue().add(request);
    }

    /**
     * Error state used by the failure path: a fixed no-internet message plus the retry link, with
     * the player area and sub heading hidden.
     */
    private void displayNoInternet() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mContext.getString(R.string.please_check_internet));
        mRetryTv.setVisibility(View.VISIBLE);
        mNewsLayout.setVisibility(View.GONE);
        mLiveTvSubHeading.setVisibility(View.GONE);
    }

    /**
     * Like displayNoInternet, but it shows the sub menu item's own message and no retry link; it
     * requires mSubMenuItem.
     */
    private void displayNoContent() {
        noContent.setVisibility(View.VISIBLE);
        noContent.setText(mSubMenuItem.getNoContentMessage());
        mNewsLayout.setVisibility(View.GONE);
        mLiveTvSubHeading.setVisibility(View.GONE);
    }

    private void hideNoContent() {
        noContent.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.GONE);
        mNewsLayout.setVisibility(View.VISIBLE);
        mLiveTvSubHeading.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to the content state, shows the spinner and refetches the same sub menu URL. The
     * retry link only appears after a failed fetch, and a fetch is only scheduled when
     * mSubMenuItem is set, so it is non-null here.
     */
    @OnClick(R.id.retry_tv)
    public void retryClicked() {
        hideNoContent();
        mProgressBar.setVisibility(View.VISIBLE);
        fetchLiveTvDetails(mSubMenuItem.getSubMenuActionUrl());
    }


    /**
     * getDescription() must be non-null, since it is used by both isEmpty and replace. An empty
     * description hides the full-description entry; any other shows it again.
     */
    private void setViews(LiveTv liveTv) {
        if (liveTv.getDescription().isEmpty()) {
            mFullScreenLayout.setVisibility(View.GONE);
        } else {
            mFullScreenLayout.setVisibility(View.VISIBLE);
        }
        mLiveTvHeading.setText(liveTv.getTitle());
        // Every line break is doubled for spacing, so for example "a\nb" becomes "a\n\nb".
        mLiveTvContent.setText(liveTv.getDescription().replace("\n", "\n\n"));
        mTapToWatchIv.setImageURI(Uri.parse("http://images.example" + liveTv.getThumbnail()));
        vidAddress = liveTv.getLiveTvLink();
        fallbackUrl = liveTv.getFallBackLiveTvLink();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * The listeners are attached before setVideoURI, so onPrepared and onError for this source
     * reach the fragment. VideoView accepts start() before preparation finishes and begins playing
     * once the source is prepared. vidAddress must be non-null, which playVideoClicked checks.
     */
    private void playVideo() {
        Log.d(TAG + "::", "playVideo::");
        Uri video = Uri.parse(vidAddress);
        videoListenerSetUp();
        mLiveNews.setVideoURI(video);
        mLiveNews.start();
        GAUtils.logPlayEvent(mContext.getString(R.string.play_video), mSubMenuItem.getSubMenuName(),
                mContext.getString(R.string.play_video));
    }

    private void videoListenerSetUp() {
        Log.d(TAG + "::", "videoListenerSetUp::");
        mLiveNews.requestFocus();
        mLiveNews.setOnPreparedListener(this);
        mLiveNews.setOnErrorListener(this);
        mLiveNews.setOnCompletionListener(this);
    }

    // when video is prepared
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The spinner shown by playVideoClicked stays up until the stream is prepared.
        mProgressBar.setVisibility(View.GONE);
    }

    //In case of Error while playing video
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "on Error::");
        if (!isFromOnActivityResult) {
            mLiveNews.stopPlayback();
            mTapToWatchIv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mReload.setVisibility(View.VISIBLE);
            // A black shadow with radius 2 and offset (-3, 3) keeps the reload text readable over
            // the thumbnail.
            mReloadText.setShadowLayer(2, -3, 3, Color.parseColor("#000000"));
            mReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fallback link opens in YoutubePlayerActivity only when it is non-empty,
                    // and fallbackUrl must be non-null at this point.
                    if (!fallbackUrl.isEmpty()) {
                        Intent intent = new Intent(mContext, YoutubePlayerActivity.class);
                        intent.putExtra("dd_fallback_link", fallbackUrl);
                        startActivity(intent);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    /**
     * Ignored until setViews has supplied a stream link. Otherwise it clears
     * isFromOnActivityResult so later errors show the reload overlay again, swaps the thumbnail
     * and play button for the spinner, and starts playback.
     */
    @OnClick(R.id.img_video)
    public void playVideoClicked() {
        if (vidAddress != null) {
            isFromOnActivityResult = false;
            mTapToWatchIv.setVisibility(View.GONE);
            mPlayImage.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            playVideo();
        }
    }

    /**
     * Pauses and hides both overlay buttons; any hide that is still queued stays pending, and it
     * only hides.
     */
    @OnClick(R.id.pause_image)
    public void pauseVideoClicked() {
        pauseVideo();
        hideBothPlayPause();
    }


    /**
     * Shows the shrink button and asks for sensor landscape, then calls onConfigurationChanged at
     * once with the current configuration instead of waiting for the system callback.
     */
    @OnClick(R.id.full_screen_image)
    public void fullScreenClicked() {
        Log.e("media controller", "full screen onclick");
        showShrScreen();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * Mirror of fullScreenClicked: the full-screen button comes back and sensor portrait is
     * requested.
     */
    @OnClick(R.id.shr_screen_image)
    public void shrinkScreenClicked() {
        showFullScreen();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * The overlay play button starts playback the same way the thumbnail does, then clears the
     * overlay.
     */
    @OnClick(R.id.play_image)
    public void playVideoOnClick() {
        playVideoClicked();
        hideBothPlayPause();
    }

    /**
     * Toggles the overlay, using the play button while stopped and the pause button while playing.
     * Showing a button schedules a hide after 5000 ms, and tapping while it is visible hides both
     * and cancels the pending hide. Removing before posting keeps only one hide queued: if a hide
     * from a show at 0 s is still pending and the pause button is shown at 3 s, it now hides at 8
     * s instead of 5 s.
     */
    @OnClick(R.id.news_layout)
    public void newsLayoutClicked() {
        if (!mLiveNews.isPlaying()) {
            if (mPlayImage.getVisibility() == View.GONE) {
                showPlayImage();
                mHandler.removeCallbacks(runnable);
                mHandler.postDelayed(runnable, 5000);
            } else if (mPlayImage.getVisibility() == View.VISIBLE) {
                hideBothPlayPause();
                mHandler.removeCallbacks(runnable);
            }
        } else {
            if (mPauseImage.getVisibility() == View.GONE) {
                showPauseImage();
                mHandler.removeCallbacks(runnable);
                mHandler.postDelayed(runnable, 5000);
            } else if (mPauseImage.getVisibility() == View.VISIBLE) {
                hideBothPlayPause();
                mHandler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * Picks the toggle for the current orientation: portrait offers the full-screen button, and
     * any other orientation the shrink button.
     */
    private void handleFUllScreenControls() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showFullScreen();
        } else {
            showShrScreen();
        }
    }


    public void showPlayImage() {
        mPauseImage.setVisibility(View.GONE);
        mPlayImage.setVisibility(View.VISIBLE);
    }

    public void showPauseImage() {
        mPauseImage.setVisibility(View.VISIBLE);
        mPlayImage.setVisibility(View.GONE);
    }

    /**
     * Also the body of the shared auto-hide runnable.
     */
    public void hideBothPlayPause() {
        mPauseImage.setVisibility(View.GONE);
        mPlayImage.setVisibility(View.GONE);
    }

    public void showShrScreen() {
        mFullScreen.setVisibility(View.GONE);
        mShrScreen.setVisibility(View.VISIBLE);
    }

    public void showFullScreen() {
        mFullScreen.setVisibility(View.VISIBLE);
        mShrScreen.setVisibility(View.GONE);
    }

    public void hideFullScreenControls() {
        mFullScreen.setVisibility(View.GONE);
        mShrScreen.setVisibility(View.GONE);
    }

    /**
     * Hides the text blocks and turns the player container into a centered, full-height,
     * wrap-width black area. The new params are copied from the VideoView's params, so mLiveNews
     * must sit in a FrameLayout or the cast fails, and that copy is kept in paramsNotFullscreen.
     */
    public void makeLandscape() {
        mLiveTvContent.setVisibility(View.GONE);
        mLiveTvHeading.setVisibility(View.GONE);
        mLiveTvSubHeading.setVisibility(View.GONE);
        paramsNotFullscreen = (FrameLayout.LayoutParams) mLiveNews.getLayoutParams();
        RelativeLayout.LayoutParams landscapeParams = new RelativeLayout.LayoutParams(paramsNotFullscreen);
        landscapeParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        landscapeParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        landscapeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mNewsLayout.setBackgroundColor(Color.parseColor("#000000"));
        mNewsLayout.setLayoutParams(landscapeParams);

    }

    /**
     * Restores the text blocks and gives the container the video_size dimension as its height,
     * truncated to whole pixels. It also gets full width, a place below the toolbar, 2 px margins
     * on the left, right and top, and a light background.
     */
    public void makePortrait() {
        mLiveTvContent.setVisibility(View.VISIBLE);
        mLiveTvHeading.setVisibility(View.VISIBLE);
        mLiveTvSubHeading.setVisibility(View.VISIBLE);
        paramsNotFullscreen = (FrameLayout.LayoutParams) mLiveNews.getLayoutParams();
        RelativeLayout.LayoutParams portraitParams = new RelativeLayout.LayoutParams(paramsNotFullscreen);
        portraitParams.height = (int) getResources().getDimension(R.dimen.video_size);
        portraitParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        portraitParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        portraitParams.leftMargin = 2;
        portraitParams.rightMargin = 2;
        portraitParams.topMargin = 2;
        mNewsLayout.setBackgroundColor(Color.parseColor("#F1F2F2"));
        mNewsLayout.setLayoutParams(portraitParams);

    }


    // media controller setup
    private void videoControlSetup() {
        FrameLayout.LayoutParams controlParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        controlParams.gravity = Gravity.BOTTOM;
        vidControl.setLayoutParams(controlParams);
        ((ViewGroup) vidControl.getParent()).removeView(vidControl);
        mLinearVideo.addView(vidControl);
        vidControl.setVisibility(View.GONE);
    }


    public void pauseVideo() {
        mLiveNews.pause();
    }

    /**
     * Acts only once details are loaded: it stops the stream and opens the full description with
     * the title, using request code 102.
     */
    @OnClick(R.id.full_screen_layout)
    public void fullScreenLayoutClicked() {
        if (liveTv != null) {
            // stop video before opening the full description
            mLiveNews.pause();
            mLiveNews.stopPlayback();
            Intent intent = new Intent(mContext, FullDescriptionActivity.class);
            intent.putExtra("news_full_description", liveTv.getDescription());
            intent.putExtra("news_heading", liveTv.getTitle());
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isFromOnActivityResult = true;
        mTapToWatchIv.setVisibility(View.VISIBLE);
        mTapToWatchIv.setImageURI(Uri.parse("http://images.example" + liveTv.getThumbnail()));
        mReload.setVisibility(View.GONE);
        mPlayImage.setVisibility(View.VISIBLE);
        mLiveNews.pause();
        mLiveNews.stopPlayback();
    }

    /**
     * MediaController subclass that adds its own maximize and minimize buttons when anchored, plus
     * a helper that hides the platform controller's seek bar and time labels.
     */
    class CustomMediaPlayer extends MediaController {
        public CustomMediaPlayer(Context context, Boolean useFastForward) {
            super(context, useFastForward);
        }

        /**
         * After the platform anchoring, the maximize button is added to the outer vidControl,
         * while the minimize button is added to this controller. Both get a left margin equal to
         * the anchor's current width, 0 top, 5 right and 20 bottom. Each click swaps which button
         * is visible, requests sensor landscape or portrait, and calls onConfigurationChanged with
         * the current configuration.
         */
        @Override
        public void setAnchorView(View view) {
            super.setAnchorView(view);
            Context context = getContext();
            final ImageButton fullScreen = new ImageButton(context);
            fullScreen.setImageResource(R.drawable.maximize);
            Log.e("media controller", "Set anchorView");
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(view.getWidth(), 0, 5, 20);
            params.gravity = Gravity.RIGHT;
            vidControl.addView(fullScreen, params);
            fullScreen.setVisibility(View.VISIBLE);

            /*
            * maximize and minimize button code
            * */
            final ImageButton minScreen = new ImageButton(context);
            minScreen.setImageResource(R.drawable.minimize);
            Log.e("media controller", "Set anchorView");
            LinearLayout.LayoutParams paramsMin =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramsMin.setMargins(view.getWidth(), 0, 5, 20);
            addView(minScreen, paramsMin);
            minScreen.setVisibility(View.INVISIBLE);
            fullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("media controller", "full screen onclick");
                    fullScreen.setVisibility(View.INVISIBLE);
                    minScreen.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }

                    onConfigurationChanged(getResources().getConfiguration());
                    getResources().getConfiguration();
                }
            });

            minScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    minScreen.setVisibility(View.INVISIBLE);
                    fullScreen.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                    onConfigurationChanged(getResources().getConfiguration());
                }
            });

        }

        /**
         * Finds the seek bar and both time labels by their android-package id names and hides
         * them. getIdentifier returns 0 for an unknown name, findViewById then returns null and
         * setVisibility throws, so view must contain all three.
         */
        public void hidingSeekBar(View view) {
            int progressId = getResources().getIdentifier("mediacontroller_progress", "id", "android");
            SeekBar seekbar = ((SeekBar) view.findViewById(progressId));
            seekbar.setVisibility(View.GONE);
            int endTimeId = getResources().getIdentifier("time", "id", "android");
            TextView mEndTime = ((TextView) view.findViewById(endTimeId));
            mEndTime.setVisibility(View.GONE);
            int currentTimeId = getResources().getIdentifier("time_current", "id", "android");
            TextView mCurrentTime = ((TextView) view.findViewById(currentTimeId));
            mCurrentTime.setVisibility(View.GONE);
        }
    }
}
