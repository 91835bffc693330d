/*
 * Binds the notification screen's views and click handlers onto an activity's fields, and later
 * clears those fields. inject looks up each view by id through the finder and casts it to its
 * field's type, while reset nulls the same eight fields so the views can be released.
 */
package com.fx16.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class NotificationCenterActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails here instead of leaving a
   * null field. The description string names the field or method in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.fx16.activities.NotificationCenterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_list, "field 'mNotificationListView'");
    target.mNotificationListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.toolbar_txt, "field 'mToolbarText'");
    target.mToolbarText = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (RobotoTextView) view;
    // One view serves as both a field and a click target, so it is stored and then given a
    // listener that calls retryClicked.
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (RobotoTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.retryClicked();
        }
      });
    // The search icon is bound only to a click handler and is not kept in any field.
    view = finder.findRequiredView(source, R.id.search_iv, "method 'searchClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.searchClicked();
        }
      });
  }

  /**
   * The search icon is absent here because inject never stores it.
   */
  public static void reset(com.fx16.activities.NotificationCenterActivity target) {
    target.mNotificationListView = null;
    target.mProgressBar = null;
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.ddLogo = null;
    target.mToolbarText = null;
    target.noContent = null;
    target.mRetryTv = null;
  }
}
