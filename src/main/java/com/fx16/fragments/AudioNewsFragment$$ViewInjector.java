/*
 * Binds AudioNewsFragment's annotated view fields to views looked up by id in a source, and
 * connects the retry link to the fragment's retryClicked. inject casts each view to its field's
 * type before assigning it. reset sets the same five fields back to null.
 */
package com.fx16.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class AudioNewsFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final AudioNewsFragment target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.lv_audio_news, "field 'lvAudioNews'");
    target.lvAudioNews = ((RecyclerView) view);
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = ((ProgressBar) view);
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = ((RobotoTextView) view);
    // The retry view is stored in mRetryTv and also gets a click listener that passes every tap to
    // target.retryClicked.
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = ((RobotoTextView) view);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        )
        {
          target.retryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = ((SwipeRefreshLayout) view);
  }

  public static void reset(AudioNewsFragment target)
  {
    target.lvAudioNews = null;
    target.mProgress = null;
    target.noContent = null;
    target.mRetryTv = null;
    target.mSwipeRefreshLayout = null;
  }
}
