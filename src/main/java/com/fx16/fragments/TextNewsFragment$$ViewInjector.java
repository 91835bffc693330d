/*
 * Binds the views of a TextNewsFragment's layout to its fields and wires the retry label's click
 * to retryClicked. inject looks each id up in the given source through the finder, and reset
 * clears the same fields again.
 */
package com.fx16.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class TextNewsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TextNewsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'rvNews'");
    target.rvNews = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (RobotoTextView) view;
    // One lookup serves both the field and the click listener, so the description names both for
    // the error ButterKnife raises when the id is missing.
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (RobotoTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() { 
        public void onClick(View view) {
          target.retryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
  }

  /**
   * Nulls the same five fields that inject set, dropping the fragment's references to that view
   * hierarchy.
   */
  public static void reset(TextNewsFragment target) {
    target.rvNews = null;
    target.mProgress = null;
    target.noContent = null;
    target.mRetryTv = null;
    target.mSwipeRefreshLayout = null;
  }
}
