/*
 * Connects a PlainTextFragment to the views of its inflated layout. inject looks up five required
 * views by id, casts each to its field's type and stores it on the target, and wires clicks on the
 * retry view to retryClicked. reset nulls the same five fields.
 */
package com.fx16.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class PlainTextFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlainTextFragment target, Object source) {
    View view;
    // The quoted text only describes this binding, for the finder to report if the id is not found
    // in source.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (RobotoTextView) view;
    // The listener captures target, which is why that parameter is final.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(View view) {
          target.retryClicked();
        }
      });
  }

  /**
   * Clears every field inject set; the click listener stays attached to the retry view itself.
   */
  public static void reset(PlainTextFragment target) {
    target.mListView = null;
    target.mProgress = null;
    target.mSwipeRefreshLayout = null;
    target.noContent = null;
    target.mRetryTv = null;
  }
}
