/*
 * Shows the full text and heading of a news item that are passed in the launching intent.
 * `onCreate` inflates and injects the views, fixes the orientation, reads the two string extras
 * and fills the text views, then starts the same looping two-phase logo flip as the feedback
 * screen. The animation listener methods keep that loop running. Back navigation from either the
 * back icon or the system button uses a reverse transition.
 */
package com.fx16.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.asha.nightowllib.NightOwl;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.utils.GAUtils;

/**
 * Activity to display full description of news article.
 */
public class FullDescriptionActivity extends BaseActivity implements Animation.AnimationListener {

    /**
     * Filled only from the `news_full_description` and `news_heading` intent extras in `onCreate`.
     */
    private String newsFullDescription;
    private String newsHeading;

    @InjectView(R.id.full_description_tv)
    RobotoTextView mFullDescriptionTv;

    @InjectView(R.id.full_heading)
    RobotoTextView mFullHeading;
    @InjectView(R.id.toolbar)
    Toolbar mToobar;
    @InjectView(R.id.logo)
    ImageView ddLogo;
    private Animation animation1;
    private Animation animation2;
    private boolean isLogoEnglish = true;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here NightOwl's before-create hook runs after `super.onCreate`, and the layout is
        // inflated between its two hooks.
        NightOwl.owlBeforeCreate(this);
        setContentView(R.layout.activity_full_desc);
        NightOwl.owlAfterCreate(this);
        // Must follow `setContentView` so the required views can be found.
        ButterKnife.inject(this);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        mContext = FullDescriptionActivity.this;
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Each extra is copied only if present; otherwise the field keeps its default value.
        if (getIntent().hasExtra("news_full_description")) {
            newsFullDescription = getIntent().getStringExtra("news_full_description");
        }

        if (getIntent().hasExtra("news_heading")) {
            newsHeading = getIntent().getStringExtra("news_heading");
        }

        // Each line break is doubled to space out paragraphs, so "a\nb" is shown as "a\n\nb".
        mFullDescriptionTv.setText(newsFullDescription.replace("\n", "\n\n"));
        // An empty heading leaves the heading view with whatever text the layout gives it; a
        // non-empty one is shown without its leading and trailing whitespace.
        if (!newsHeading.isEmpty()) {
            mFullHeading.setText(newsHeading.trim());
        }
        animateLogo();

        GAUtils.logScreenName(getString(R.string.full_description_screen));

    }
    /**
     * Loads the to_middle and from_middle animations, registers this activity as their listener
     * and starts the first one on the logo.
     */
    private void animateLogo() {
        animation1 = AnimationUtils.loadAnimation(FullDescriptionActivity.this, R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(FullDescriptionActivity.this, R.anim.from_middle);
        animation2.setAnimationListener(this);
        ddLogo.clearAnimation();
        ddLogo.setAnimation(animation1);
        ddLogo.startAnimation(animation1);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Starts the opposite phase when one ends, so the flip repeats indefinitely.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        if(animation==animation1) {
            if (isLogoEnglish) {
                ddLogo.setImageResource(R.drawable.toolbar_icon);
                // Set on the first cycle while the flag is true, this offset then delays every
                // later to_middle phase by 5000 ms.
                animation1.setStartOffset(5000);
            } else {
                ddLogo.setImageResource(R.drawable.toolbar_icon);
            }

            ddLogo.clearAnimation();
            ddLogo.setAnimation(animation2);
            ddLogo.startAnimation(animation2);
        }else{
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
    public void backClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after `super.onBackPressed`, so the closing transition uses the back animations
        // instead of the defaults.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

}
