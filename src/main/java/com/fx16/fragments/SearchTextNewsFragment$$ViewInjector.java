/*
 * Binds the views of SearchTextNewsFragment's layout to its fields by resource ID, and sends taps
 * on the retry view to retryClicked; reset drops those references again. inject has to run before
 * the fragment touches any of these fields.
 */
package com.fx16.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class SearchTextNewsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchTextNewsFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the ID is absent from source, so
    // each of these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.lv_news, "field 'lvNews'");
    target.lvNews = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (RobotoTextView) view;
    // The listener keeps the final target, so each tap calls retryClicked on the fragment that was
    // injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.retryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
  }

  /**
   * After this the fields stay null until the next inject.
   */
  public static void reset(SearchTextNewsFragment target) {
    target.lvNews = null;
    target.mProgress = null;
    target.noContent = null;
    target.mRetryTv = null;
    target.mSwipeRefreshLayout = null;
  }
}
