/*
 * Binds the tweet list screen's views to the fragment fields through ButterKnife.Finder, and
 * routes taps on the retry text to the fragment's retryClicked. The inject method looks up each id
 * in the source and casts it to the field's type. The reset method clears those same five fields.
 */
package com.fx16.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class TwitterFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which fails at bind time if the id is absent. The
   * description string only labels the field in that failure message. The target is final so the
   * click listener can call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final com.fx16.fragments.TwitterFragment target, Object source) {
    View view;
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
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.retryClicked();
        }
      });
  }

  /**
   * Drops only the view references set by inject, and the click listener stays attached to the
   * retry view.
   */
  public static void reset(com.fx16.fragments.TwitterFragment target) {
    target.mTwitterList = null;
    target.mProgressBar = null;
    target.noContent = null;
    target.mSwipeRefreshLayout = null;
    target.mRetryTv = null;
  }
}
