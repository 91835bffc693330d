/*
 * Binds AboutActivity's view fields by id through a ButterKnife finder and wires the back view's
 * click to backClicked; reset nulls those fields again. inject must run after the layout is
 * inflated into source, because findRequiredView fails when an id is absent, and each description
 * string names the field or method in that failure message.
 */
package com.fx16.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fx16.activities.AboutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toolbar_tv, "field 'toolBarText'");
    target.toolBarText = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.about_tv, "field 'aboutUsText'");
    target.aboutUsText = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.about_version, "field 'aboutVersion'");
    target.aboutVersion = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    // The back view is looked up only to attach the listener and no field keeps it, so reset
    // leaves the listener in place.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'backClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.backClicked();
        }
      });
  }

  /**
   * Clears only the injected fields, so inject must run again before they are used.
   */
  public static void reset(com.fx16.activities.AboutActivity target) {
    target.mToolbar = null;
    target.toolBarText = null;
    target.aboutUsText = null;
    target.aboutVersion = null;
    target.mProgressBar = null;
  }
}
