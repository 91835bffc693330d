/*
 * Lets the user type a feedback message with an optional email and phone number, checks them, and
 * POSTs them as JSON through a shared Volley request queue. `onCreate` inflates the layout,
 * injects views with ButterKnife, fixes the screen orientation and starts a looping two-phase logo
 * animation, whose listener callbacks keep re-queuing each phase on the logo. `submitClicked`
 * validates the input and calls `postFedbackToServer`; its callbacks hide the progress bar and
 * show either a success dialog or an error dialog. `resetFeedbackClicked` empties the form.
 */
package com.fx16.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.asha.nightowllib.NightOwl;
import com.fx16.R;
import com.fx16.Views.RobotoEditText;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.fx16.utils.GAUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for entering and posting feedback to server.
 */
public class FeedbackActivity extends BaseActivity implements Animation.AnimationListener {

    @InjectView(R.id.feedback_msg)
    RobotoEditText mFeedbackMsg;

    @InjectView(R.id.toolbar)
    Toolbar mToolBar;


    @InjectView(R.id.email_id_et)
    RobotoEditText mEmailId;

    @InjectView(R.id.phone_number_et)
    RobotoEditText mPhoneNumberEt;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Set to this activity in `onCreate`; the click handlers and network callbacks use it for
     * toasts, dialogs, resources and the request queue.
     */
    private Context mContext;

    @InjectView(R.id.logo)
    ImageView ddLogo;
    /**
     * The two halves of the logo flip: `animation1` (to_middle) and `animation2` (from_middle)
     * alternate forever through `onAnimationEnd`.
     */
    private Animation animation1;
    private Animation animation2;
    /**
     * Toggled after each full flip, so it alternates true, false, true on successive cycles.
     */
    private boolean isLogoEnglish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NightOwl calls bracket `setContentView`, so the layout is inflated between its
        // before-create and after-create hooks.
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        NightOwl.owlAfterCreate(this);
        // Must come after `setContentView`, because the injector looks the views up in the already
        // inflated content.
        ButterKnife.inject(this);
        mContext=FeedbackActivity.this;

        // Needs `ddLogo`, so it can only run once injection has filled that field.
        animateLogo();

        GAUtils.logScreenName(getString(R.string.feedback_screen));
        // The `portrait_only` boolean resource locks the screen to portrait; when it is false, the
        // screen is locked to landscape instead.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Widen the side margins of the input fields in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The check reads the configuration current at creation time, so these margins are
            // only applied when the activity is created in landscape.
            AndroidUtils.setMarigins(mFeedbackMsg, 100, 30, 100, 0);
            AndroidUtils.setMarigins(mEmailId, 100, 30, 100, 0);
            AndroidUtils.setMarigins(mPhoneNumberEt, 100, 30, 100, 0);
        }
    }

    /**
     * Loads both animations, registers this activity as the listener of each, and starts the first
     * phase; `onAnimationEnd` then chains the phases indefinitely.
     */
    private void animateLogo() {
        animation1 = AnimationUtils.loadAnimation(FeedbackActivity.this, R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(FeedbackActivity.this, R.anim.from_middle);
        animation2.setAnimationListener(this);
        ddLogo.clearAnimation();
        ddLogo.setAnimation(animation1);
        ddLogo.startAnimation(animation1);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Whichever phase just ended, the other one is started on the logo, so the loop never stops on
     * its own while the activity is alive.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        if(animation==animation1) {
            if (isLogoEnglish) {
                ddLogo.setImageResource(R.drawable.toolbar_icon);
                // The offset is in milliseconds and stays set once applied. In the first cycle the
                // flag is true, so every later to_middle phase waits 5000 ms before it runs. The
                // flag flips after every cycle, but the delay still applies to all cycles after
                // the first.
                animation1.setStartOffset(5000);
            } else {
                ddLogo.setImageResource(R.drawable.toolbar_icon);
            }

            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation2);
            ddLogo.startAnimation(animation2);
        }else{
            // Reached when `animation2` ends, which completes one flip before the next to_middle
            // phase starts.
            isLogoEnglish=!isLogoEnglish;
            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation1);
            ddLogo.startAnimation(animation1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }


    @OnClick(R.id.back_iv)
    public void backPressed() {
        onBackPressed();
    }

    /**
     * The toolbar back icon and the system back button both end here, so both exits use the same
     * reverse transition animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * Checks run in a fixed order, and only the first failing one reports: connectivity, then a
     * non-empty message, then the email (checked only when one was typed), then the phone (checked
     * only when one was typed). For example, an empty message with an invalid email shows only the
     * message toast.
     */
    @OnClick(R.id.submit_feedback)
    public void submitClicked() {
        // When offline, nothing is validated or sent, and the error dialog is shown instead.
        if (!AndroidUtils.isNetworkOnline(mContext)) {
            showErrorDialog(mContext);
        } else if (mFeedbackMsg.getText().toString().isEmpty()) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.enter_feedback_msg), Toast.LENGTH_SHORT).show();
        } else if (!(mEmailId.getText().toString().isEmpty()) && (!AndroidUtils.isValidEmail(mEmailId.getText().toString()))) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();
        } else {
            if (!mPhoneNumberEt.getText().toString().isEmpty()) {

               // A blank phone skips this check entirely; a typed phone must pass
               // `isTenDigitPhone` before anything is posted.
               if(AndroidUtils.isTenDigitPhone(mPhoneNumberEt)){
                   mProgressBar.setVisibility(View.VISIBLE);
                   postFedbackToServer();
               }else {
                   Toast.makeText(mContext, mContext.getResources().getString(R.string.enter_valid_phone_number), Toast.LENGTH_SHORT).show();
                   // Returning here also skips the click event logged below, so only attempts that
                   // actually post are logged.
                   return;
               }
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                postFedbackToServer();
            }
            // Logged as soon as the request is queued, before the server has answered.
            GAUtils.logClickEvent(getString(R.string.ui_click), getString(R.string.feedback), getString(R.string.feedback_done));
        }
    }

    /**
     * Builds the JSON body from the form and current user, then queues a POST whose success and
     * error listeners update the UI. The body has the keys user, feedback, email_id and
     * contact_number.
     */
    private void postFedbackToServer() {
        // Stays an empty string when `Fx16DataManager` has no user, so anonymous feedback is still
        // sent.
        String userId = "";
        if (Fx16DataManager.getUser() != null) {
            userId = Fx16DataManager.getUser().getUserId();
        }
        JSONObject jsonBody = new JSONObject();
        // If a put throws, the stack trace is printed and the request is still sent with whatever
        // keys were added before the failure.
        try {
            jsonBody.put("user", userId);
            jsonBody.put("feedback", mFeedbackMsg.getText().toString());
            // A null text is sent as an empty string, so both optional keys are always present in
            // the body.
            if (mEmailId.getText() != null) {
                jsonBody.put("email_id", mEmailId.getText().toString());
            } else {
                jsonBody.put("email_id", "");
            }
            if (mPhoneNumberEt.getText() != null) {
                jsonBody.put("contact_number", mPhoneNumberEt.getText().toString());
            } else {
                jsonBody.put("contact_number", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Feedback API::", "params::" + jsonBody.toString());
        Log.d("Feedback API::", "Url::https://feedback.example/fx16_api_v1/user_feedback/");
        // The same `jsonBody` object becomes the request body. Volley invokes exactly one of the
        // two listeners per request.
        JsonObjectRequest feedbackRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://feedback.example/fx16_api_v1/user_feedback/",
                jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress bar was made visible in `submitClicked` just before this request
                // was queued, and each outcome hides it again.
                mProgressBar.setVisibility(View.GONE);
                Log.d("Feedback API::", "Response::" + response.toString());
                Dialog dialog = showDialog(mContext, mContext.getResources().getString(R.string.feedback_submitted));
                // Dismissing the success dialog finishes the activity only when `dismissOnFlag[0]`
                // is true. The flag is cleared first, so this dismissal acts once.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(dismissOnFlag[0]){
                            dismissOnFlag[0] = false;
                            finish();
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Feedback API::", "Error::" + error.toString());
                mProgressBar.setVisibility(View.GONE);
                // Connectivity is rechecked after the failure to choose between the network error
                // dialog and the offline error dialog.
                if (AndroidUtils.isNetworkOnline(mContext)) {
                    showNetworkErrorDialog(mContext);
                } else {
                    showErrorDialog(mContext);
                }
            }
        });
        // Nothing is sent until the request is added to the queue from
        // `Fx16RequestQueue.getInstance`.
        Fx16RequestQueue.getInstance(mContext).getRequestQueue().add(feedbackRequest);
    }

    /**
     * Clearing the text and setting each hint again returns all three fields to their empty state.
     * The progress bar and any request already in flight are not touched.
     */
    @OnClick(R.id.reset_feedback)
    public void resetFeedbackClicked(){
        Log.d("Feedback API::","resetFeedbackClicked::");
        mFeedbackMsg.getText().clear();
        mFeedbackMsg.setHint(mContext.getResources().getString(R.string.feedback_msg_hint));
        mEmailId.getText().clear();
        mEmailId.setHint(mContext.getResources().getString(R.string.email_id_hint));
        mPhoneNumberEt.getText().clear();
        mPhoneNumberEt.setHint(mContext.getResources().getString(R.string.phone_number_hint));
    }
}
