/*
 * Binds views from the source into the target activity's fields by id and routes clicks on the
 * back image to its backClicked method; reset later clears those four view fields.
 */
package com.fx16.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.fx16.R;

public class NotificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fx16.activities.NotificationActivity target, Object source) {
    View view;
    // The finder must find each view; the quoted text names the member it was wanted for in the
    // error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.notification_list, "field 'mNotificationList'");
    target.mNotificationList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.all_switch, "field 'mAllNotificationSwitch'");
    target.mAllNotificationSwitch = (android.support.v7.widget.SwitchCompat) view;
    view = finder.findRequiredView(source, R.id.back_iv, "method 'backClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.backClicked();
        }
      });
  }

  /**
   * Only the view fields are nulled; the click listener stays set on the back view itself.
   */
  public static void reset(com.fx16.activities.NotificationActivity target) {
    target.mToolBar = null;
    target.mProgressBar = null;
    target.mNotificationList = null;
    target.mAllNotificationSwitch = null;
  }
}
