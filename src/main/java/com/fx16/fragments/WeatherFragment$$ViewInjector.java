/*
 * Binds the weather screen's views into a WeatherFragment and clears them again. inject looks up
 * each required view by id through the finder, casts it to its field type and stores it on the
 * target. It also wires clicks on the retry text to retryClicked. reset nulls the same five
 * fields.
 */
package com.fx16.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class WeatherFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WeatherFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weather_list, "field 'mWeatherList'");
    target.mWeatherList = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (RobotoTextView) view;
    // The retry view is looked up once and used twice: it is stored in mRetryTv and given the
    // click listener that calls retryClicked.
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (RobotoTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.retryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
  }

  /**
   * Nulls every field that inject set, so any use of these views before the next inject sees null.
   */
  public static void reset(WeatherFragment target) {
    target.mWeatherList = null;
    target.mProgressBar = null;
    target.noContent = null;
    target.mRetryTv = null;
    target.mSwipeRefreshLayout = null;
  }
}
