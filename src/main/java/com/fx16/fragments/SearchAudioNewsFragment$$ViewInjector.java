/*
 * Connects a SearchAudioNewsFragment to five views of its inflated layout. inject looks up each
 * required view by id, casts it to the field's type, assigns it, and routes clicks on the retry
 * view to retryClicked. reset nulls those five fields again.
 */
package com.fx16.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class SearchAudioNewsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchAudioNewsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_audio_news, "field 'lvAudioNews'");
    target.lvAudioNews = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (RobotoTextView) view;
    // One lookup serves both the mRetryTv field and the click binding, so the listener is set on
    // the same view that is stored.
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (RobotoTextView) view;
    // target is captured by this listener, hence the final parameter.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.retryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
  }

  /**
   * Only the fields are cleared; the click listener remains set on the retry view.
   */
  public static void reset(SearchAudioNewsFragment target) {
    target.lvAudioNews = null;
    target.mProgress = null;
    target.noContent = null;
    target.mRetryTv = null;
    target.mSwipeRefreshLayout = null;
  }
}
