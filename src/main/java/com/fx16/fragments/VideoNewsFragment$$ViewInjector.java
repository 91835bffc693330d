/*
 * Binds the video list fragment's five view fields from the inflated source by id and hooks the
 * retry label's click to the fragment's retryClicked. reset sets the same five fields back to
 * null.
 */
package com.fx16.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class VideoNewsFragment$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id in the source, and the string names the field or
   * method it serves. Each cast assumes the view found has the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final com.fx16.fragments.VideoNewsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvVideo, "field 'lvVideo'");
    target.lvVideo = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (RobotoTextView) view;
    // The retry label is stored as a field and also gets a click listener, which calls
    // retryClicked on the captured target on each tap.
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (RobotoTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.retryClicked();
        }
      });
  }

  public static void reset(com.fx16.fragments.VideoNewsFragment target) {
    target.lvVideo = null;
    target.mSwipeRefreshLayout = null;
    target.mProgress = null;
    target.noContent = null;
    target.mRetryTv = null;
  }
}
