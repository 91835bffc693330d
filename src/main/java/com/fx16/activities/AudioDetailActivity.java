/*
 * Shows one audio news item and streams its audio. The item comes from intent extras, from a
 * relative link that is fetched, or from a deep link whose URL template may itself have to be
 * downloaded first. Each successful route ends in initView, which fills the texts and thumbnail,
 * creates the MediaPlayer and prepares it asynchronously; onPrepared then attaches a
 * MediaController, with the activity serving as the control interface by delegating to the player.
 * The player methods rely on initView having run, and onDestroy releases the player and clears the
 * reference. Sharing lists the apps that send plain text and hands the chosen one a link, title
 * and description.
 */
package com.fx16.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.asha.nightowllib.NightOwl;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.adapters.ChooserArrayAdapter;
import com.fx16.models.AudioNewsObjectModel;
import com.fx16.models.DeeplinkBaseModel;
import com.fx16.utils.Constants;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.GAUtils;
import com.fx16.utils.Utf8JsonRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles the fetching JSON data from URL and Setup player for Audio News
 */
public class AudioDetailActivity extends BaseActivity implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl {

    private static final String TAG = "AudioDetailActivity::";
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @InjectView(R.id.thumbnail_iv)
    SimpleDraweeView mThumbnailImg;
    @InjectView(R.id.an_heading_tv)
    RobotoTextView mAudioNewsHeading;
    @InjectView(R.id.an_published_date_tv)
    RobotoTextView mAudioNewsPublishDate;
    @InjectView(R.id.an_content)
    RobotoTextView mAudioNewsContent;

    /**
     * Stays null until it is read from the extras or parsed from a response; initView and the
     * share text both read it.
     */
    private AudioNewsObjectModel mAudioNewsObjectModel;
    /**
     * Created in initView and set to null in onDestroy after release; the controller's hide
     * override tests it to decide whether to stay visible.
     */
    private MediaPlayer mediaPlayer;
    private int mPagerTabPosition;
    private int mOrder;
    MediaController mcontroller;
    private final Handler handler = new Handler();
    private Context mContext;
    /**
     * Relative path from the extras; the fixed host prefix is added before it is fetched.
     */
    private String targetLink;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_detail);
        //Call the method of NightOwl to change the theme dynamically..
        NightOwl.owlAfterCreate(this);
        //inject the buterknife for views..
        ButterKnife.inject(this);
        // The views were injected just above, after setContentView, so the fields are ready before
        // any fetch or initView touches them; mContext serves the share and error dialogs.
        mContext = this;
        // The orientation is always fixed from a boolean resource: portrait when it is true,
        // landscape otherwise.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Any intent that carries a data URI counts as a deep link; only otherwise are the extras
        // read.
        if (checkIfDeepLink(getIntent()))
            onNewDeeplinkIntent(getIntent());
        else {
            Log.d(TAG, "onCreate");
            Intent mIntent = getIntent();
            Bundle extras = mIntent.getExtras();
            // Each hasExtra check leaves the field at its default when that key is absent.
            if (getIntent().hasExtra("m_order"))
                mOrder = getIntent().getIntExtra("m_order", 0);
            if (getIntent().hasExtra("pager_tab_position"))
                mPagerTabPosition = getIntent().getIntExtra("pager_tab_position", 0);
            if (getIntent().hasExtra("video_news_detail_extra"))
                mAudioNewsObjectModel = (AudioNewsObjectModel) extras.get("video_news_detail_extra");
            if (getIntent().hasExtra("audio_detail_link"))
                targetLink = extras.getString("audio_detail_link");
            // A model passed in the extras is shown at once with no request; the link is used only
            // without one. For example, a link "/audio/12" becomes the host prefix followed by
            // "/audio/12" before fetchAudioDetail runs.
            if (mAudioNewsObjectModel == null) {
                Log.d(TAG, "URL:: " + targetLink);
                if (targetLink != null && !targetLink.isEmpty()) {
                    targetLink = "http://fxapp.example" + targetLink;
                    fetchAudioDetail(targetLink);
                } else {

                    // With neither a model nor a usable link there is nothing to show, so only the
                    // error dialog appears.
                    showErrorDialog(this);
                }
            } else {
                initView();
            }
        }
    }

    //click of share button...
    @OnClick(R.id.share_video_news)
    public void shareClicked() {
        shareDialog();
    }

    /**
     * Returns true whenever the intent has a data string, whatever its scheme, host or action.
     */
    private boolean checkIfDeepLink(Intent intent) {
        boolean isShareLink = false;
        if (intent != null) {
            String data = intent.getDataString();
            if (data != null) {
                isShareLink = true;
            }
        }
        return isShareLink;
    }

    //deep link handling...
    private void onNewDeeplinkIntent(Intent intent) {
        // Only ACTION_VIEW intents are handled; any other action leaves the screen without content
        // or dialog.
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                String detailId = getIntent().getData().getQueryParameter("id");
                if (detailId == null) {
                    showErrorDialog(mContext);
                    return;
                }
                // An empty result means no template is cached yet, so the templates are downloaded
                // first and the detail is fetched from their callback.
                String deepLinkUrl = getDeepLinkUrl(detailId);
                if (deepLinkUrl.isEmpty()) {
                    fetchDeeplinkUrls(detailId);
                } else {
                    fetchAudioDetail(deepLinkUrl);
                }

            }
        }
    }

    /**
     * Fills the cached "Audio Static" template with the id: a template ending in
     * "/audio/$RESOURCE_ID" with id "42" ends in "/audio/42". The stored value must be non-null
     * because isEmpty is called on it; an empty template is returned unchanged as a "none cached"
     * signal.
     */
    private String getDeepLinkUrl(String detailId) {
        String deepLinkUrl = Fx16DataManager.getDeeplinkUrl("Audio Static");
        if (!deepLinkUrl.isEmpty()) {
            deepLinkUrl = deepLinkUrl.replace("$RESOURCE_ID", detailId);
        }
        return deepLinkUrl;

    }

    /**
     * The progress bar stays visible until the response or error callback hides it. On success the
     * whole response is parsed into the model and shown, then the view is logged for analytics.
     */
    private void fetchAudioDetail(String targetLink) {
        Log.d(TAG, "URL:: " + targetLink);
        mProgressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest audioNewsRequest = new JsonObjectRequest(Request.Method.GET,
                targetLink, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    Log.d(TAG, "response:: "
                            + response);
                    mProgressBar.setVisibility(View.GONE);
                    // Gson maps the response's JSON fields onto the model class by name.
                    mAudioNewsObjectModel = new Gson().fromJson(response.toString(), AudioNewsObjectModel.class);
                    initView();
                    //Log analytics audio detail view
                    GAUtils.logViewEvent(getString(R.string.video_views),
                            getString(R.string.notification), mAudioNewsObjectModel.getAudioTitle());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "error:: "
                        + error.toString());
                mProgressBar.setVisibility(View.GONE);
                // Network failures and responses Volley cannot parse both end in the error dialog.
                showErrorDialog(AudioDetailActivity.this);
            }
        });

        // Tagging with the activity lets the shared queue cancel this request by tag.
        audioNewsRequest.setTag(this);
        Fx16RequestQueue.getInstance(this).getRequestQueue().add(audioNewsRequest);
    }

    /**
     * Requires a non-null model and injected views; it is reached from onCreate or from a fetch
     * callback.
     */
    private void initView() {
        Log.d(TAG, "initView");
        mAudioNewsHeading.setText(mAudioNewsObjectModel.getAudioTitle());
        mAudioNewsPublishDate.setText(mAudioNewsObjectModel.getDisplayDate());
        mAudioNewsContent.setText(mAudioNewsObjectModel.getShortDesc());
        // The thumbnail path is relative, so the fixed host prefix is added before Fresco loads
        // it.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("http://fxapp.example" + mAudioNewsObjectModel.getAudioThumbnail()))
                .build();
        Log.d(TAG, "URL :: http://fxapp.example" + mAudioNewsObjectModel.getAudioThumbnail());

        mThumbnailImg.setController(controller);
        // The activity itself receives buffering, completion and prepared callbacks.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning false makes MediaPlayer go on to call the completion listener, whose
                // body here is empty.
                return false;
            }
        });

        //Setup the media controller custom here.
        mcontroller = new MediaController(this) {
            public int previousKeyCode = 100;

            // Stays shown while there is a player; once onDestroy has released it, hiding also
            // stops the progress updates, which would otherwise read the released player.
            @Override
            public void hide() {
                if (mediaPlayer != null) {
                    // show(0) shows the controller with no timeout, so it reappears every time the
                    // framework tries to hide it.
                    show(0);
                } else {
                    super.hide();
                }
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {

                boolean ret;
                // Releasing Back closes the screen; every other key, volume included, goes to the
                // controller.
                if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    // Back is acted on only at key-up, so its key-down still reaches the
                    // controller first.
                    ret = super.dispatchKeyEvent(event);
                } else {
                    finish();
                    ret = false;
                }

                return ret;
            }
        };


        // The stream is prepared off the UI thread. A failure in setting the source is only
        // printed, and a failed preparation goes to the error listener; either way the controller
        // never appears, because it is shown only from onPrepared.
        try {
            mediaPlayer.setDataSource(mAudioNewsObjectModel.getAudioLink());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }

    /**
     * The controller calls these control methods only after onPrepared attaches it, so the player
     * is prepared and non-null whenever they run.
     */
    @Override
    public void start() {
        Log.d(TAG, "START");
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        Log.d(TAG, "PAUSE");
        // The isPlaying check means a pause request while stopped or not yet started does nothing.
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
        // Gives playback position as a percentage of duration, and 0 when duration is 0: position
        // 30000 ms of 120000 ms gives 3000000 / 120000 = 25. position * 100 fits in an int for
        // positions up to 21474836 ms.
        return mediaPlayer.getDuration() != 0 ? (mediaPlayer.getCurrentPosition() * 100) / mediaPlayer.getDuration() : 0;
    }

    /**
     * Returning true here and below enables the pause, rewind and fast-forward buttons.
     */
    @Override
    public boolean canPause() {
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
        return 0;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPrepared");
        // The controller is attached and shown only here, once the stream is ready, and is pinned
        // to the layout's placeholder view.
        mcontroller.setAnchorView(findViewById(R.id.media_controller_view));
        mcontroller.setMediaPlayer(this);
        mcontroller.show();
    }

    @Override
    public void onBackPressed() {
        // The default Back handling finishes the activity, which leads to onDestroy releasing the
        // player.
        super.onBackPressed();
        Log.d(TAG, "onBackPressed");
    }


    @Override
    protected void onDestroy() {
        // mediaPlayer must be null before hide runs, or the hide override would show the
        // controller again. When initView never ran, both the player and the controller are null,
        // so the whole block is skipped.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mcontroller.hide();
        }
        super.onDestroy();
    }

    //click of back button...
    @OnClick(R.id.back_iv)
    public void backPressed() {
        // The toolbar icon goes through the same path as the system Back key.
        onBackPressed();
    }

    //share dialog
    public void shareDialog() {

        // packages is filled from resInfos in the same order, so index i in either list refers to
        // the same app.
        List<String> packages = new ArrayList<>();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        List<ResolveInfo> resInfosNew = new ArrayList<>();

		/*
         * Get the list of all package related to the intent
		 */
        List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(share, 0);
        resInfosNew.addAll(resInfos);
        // With no matching apps both lists stay empty and neither branch below runs, so nothing
        // happens.
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            int count = 0;
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                packages.add(packageName);
                count++;
            }

        }

        // Builds a styled title view for the dialog; the vertical padding of 30 is in raw pixels.
        RobotoTextView titleTextView = new RobotoTextView(mContext);
        titleTextView.setText(mContext.getResources().getString(R.string.share_dialogue_title));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.share_dialogue_title_ts));
        titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
        titleTextView.setPadding((int) mContext.getResources().getDimension(R.dimen.left_padding), 30, 0, 30);
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        titleTextView.setTypeface(tf);

        // Two or more apps get a list dialog whose row position picks the matching entry in both
        // lists; a single app is launched directly without asking.
        if (packages.size() > 1) {
            ArrayAdapter<String> adapter = new ChooserArrayAdapter(mContext, android.R.layout.select_dialog_item, android.R.id.text1, packages);
            new AlertDialog.Builder(mContext).setCustomTitle(titleTextView).setAdapter(
                    adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int position) {
                            invokeApplication(packages.get(position), resInfosNew.get(position));
                        }
                    }).show();

        } else if (packages.size() == 1) {
            invokeApplication(packages.get(0), resInfos.get(0));
        }

    }

    /**
     * Invoke application from share dialog.
     *
     * @param packageName package of the chosen application
     * @param resolveInfo resolved activity of the chosen application
     */
    private void invokeApplication(String packageName, ResolveInfo resolveInfo) {
        String shareContentBody;
        // Apps matched by these package substrings receive a shorter body that leaves out the
        // short description.
        if (packageName.contains("com.twitter.android") || packageName.contains("fr.slvn.mms") || packageName.contains("com.android.mms") || packageName.contains("com.google.android.apps.messaging")) {
            // The item id is formatted into the audio deep link template from Constants, which
            // opens the body.
            shareContentBody = String.format(Constants.DEEPLINK_AUDIO, mAudioNewsObjectModel.getId()) + "\n\n" + mAudioNewsObjectModel.getAudioTitle() + "\n\n" + "Source : FX16 News";
        } else {
            shareContentBody = String.format(Constants.DEEPLINK_AUDIO, mAudioNewsObjectModel.getId()) + "\n\n" + mAudioNewsObjectModel.getAudioTitle() + "\n\n" + mAudioNewsObjectModel.getShortDesc() + "\n" + "\n" + "Source : FX16 News";

        }

        Intent intent = new Intent();
        // An explicit component sends the intent straight to the chosen activity instead of a
        // system chooser.
        intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareContentBody);
        intent.putExtra(Intent.EXTRA_SUBJECT, "FX16 NEWS");
        intent.setPackage(packageName);
        startActivity(intent);
    }

    /**
     * Downloads the base URL templates for each section and caches them, then builds this item's
     * URL and fetches its detail. An empty "objects" array, a malformed response or a network
     * error only hides the progress bar and logs, with no dialog.
     */
    public void fetchDeeplinkUrls(final String detailId) {
        mProgressBar.setVisibility(View.VISIBLE);
        Utf8JsonRequest deepLinkUrlRequest = new Utf8JsonRequest(Request.Method.GET, "http://fxapp.example/cache_request/fx16_api_v1/get_deep_link_base_url/", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "Share details Response::" + response.toString());
                mProgressBar.setVisibility(View.GONE);
                try {
                    JSONArray jsonArray = response.getJSONArray("objects");
                    if(jsonArray.length()!=0) {
                        onDeeplinkUrlFetched(jsonArray);
                            //call detail page api
                        String deepLinkUrl = getDeepLinkUrl(detailId);
                        fetchAudioDetail(deepLinkUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                Log.d(TAG, "Share details Error::" + error.toString());
            }
        });
        // A 25-second timeout with Volley's default retry count and backoff multiplier.
        deepLinkUrlRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        deepLinkUrlRequest.setTag(this);
        Fx16RequestQueue.getInstance(this).getRequestQueue().add(deepLinkUrlRequest);

    }

    /**
     * The TypeToken keeps the element type so Gson builds DeeplinkBaseModel objects for a generic
     * list. Only the "Text News", "Video Static" and "Audio Static" sections are saved; any other
     * section name is skipped.
     */
    private void onDeeplinkUrlFetched(JSONArray jsonArray) {
        Type deepLinkListType = new TypeToken<ArrayList<DeeplinkBaseModel>>() {
        }.getType();
        ArrayList<DeeplinkBaseModel> deepLinkUrls = new Gson().fromJson(jsonArray.toString(), deepLinkListType);
        for (DeeplinkBaseModel deepLinkBase : deepLinkUrls) {
            // A switch on a String throws NullPointerException when the value is null, so each
            // entry needs a section.
            switch (deepLinkBase.getSection()) {
                case "Text News":
                    Fx16DataManager.saveDeeplinkUrl("Text News", deepLinkBase.getDeeplinkUrl());
                    break;
                case "Video Static":
                    Fx16DataManager.saveDeeplinkUrl("Video Static", deepLinkBase.getDeeplinkUrl());
                    break;
                case "Audio Static":
                    Fx16DataManager.saveDeeplinkUrl("Audio Static", deepLinkBase.getDeeplinkUrl());
                    break;
            }
        }
    }

}
