/*
 * Binds the feedback screen's views and click handlers onto a FeedbackActivity. `inject` looks up
 * each view by id in `source` through the ButterKnife finder, casts it into the matching
 * package-visible field, and attaches click listeners that forward to the target's `backPressed`,
 * `submitClicked` and `resetFeedbackClicked` methods. `reset` clears only the view fields again.
 */
package com.fx16.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.fx16.R;

public class FeedbackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fx16.activities.FeedbackActivity target, Object source) {
    View view;
    // Every lookup is required: if an id is absent from the inflated layout, the finder fails, and
    // the quoted text names the field or method that needed it in the error.
    view = finder.findRequiredView(source, R.id.feedback_msg, "field 'mFeedbackMsg'");
    target.mFeedbackMsg = (com.fx16.Views.RobotoEditText) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.email_id_et, "field 'mEmailId'");
    target.mEmailId = (com.fx16.Views.RobotoEditText) view;
    view = finder.findRequiredView(source, R.id.phone_number_et, "field 'mPhoneNumberEt'");
    target.mPhoneNumberEt = (com.fx16.Views.RobotoEditText) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (android.widget.ImageView) view;
    // The back, submit and reset views are only looked up to attach listeners, so no field holds
    // them; each listener ignores the clicked view and calls the target method directly.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'backPressed'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.submit_feedback, "method 'submitClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.submitClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.reset_feedback, "method 'resetFeedbackClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.resetFeedbackClicked();
        }
      });
  }

  /**
   * Nulls the six injected fields so the activity stops referencing its views; listeners already
   * set on the three buttons stay attached.
   */
  public static void reset(com.fx16.activities.FeedbackActivity target) {
    target.mFeedbackMsg = null;
    target.mToolBar = null;
    target.mEmailId = null;
    target.mPhoneNumberEt = null;
    target.mProgressBar = null;
    target.ddLogo = null;
  }
}
