/*
 * Binds the fragment's five views from a view source through the ButterKnife finder and routes
 * clicks on the retry view to the fragment's retryClicked. inject must run before the fragment
 * reads those fields, and reset sets the same fields back to null.
 */
package com.fx16.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class SearchVideoNewsFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks one of these ids makes
   * inject fail at that lookup. The quoted string names the field, and the method where there is
   * one, for that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final SearchVideoNewsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvVideo, "field 'lvVideo'");
    target.lvVideo = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (RobotoTextView) view;
    // The listener ignores the clicked view and only forwards to retryClicked.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.retryClicked();
        }
      });
  }

  /**
   * Clears the five fields that inject set. The click listener stays on the retry view.
   */
  public static void reset(SearchVideoNewsFragment target) {
    target.lvVideo = null;
    target.mSwipeRefreshLayout = null;
    target.mProgress = null;
    target.noContent = null;
    target.mRetryTv = null;
  }
}
