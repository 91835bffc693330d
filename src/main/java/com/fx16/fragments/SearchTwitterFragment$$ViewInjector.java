/*
 * Binds the list, progress bar, message, refresh layout and retry views of SearchTwitterFragment's
 * layout to its fields by resource ID, and sends taps on the retry view to retryClicked; reset
 * clears those fields again.
 */
package com.fx16.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class SearchTwitterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchTwitterFragment target, Object source) {
    View view;
    // Each lookup fails with the quoted description when the ID is missing from source.
    view = finder.findRequiredView(source, R.id.twitter_list, "field 'mTwitterList'");
    target.mTwitterList = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (RobotoTextView) view;
    // The listener keeps the final target, so each tap calls retryClicked on the injected
    // fragment.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.retryClicked();
        }
      });
  }

  /**
   * Leaves every bound field null until the next inject.
   */
  public static void reset(SearchTwitterFragment target) {
    target.mTwitterList = null;
    target.mProgressBar = null;
    target.noContent = null;
    target.mSwipeRefreshLayout = null;
    target.mRetryTv = null;
  }
}
