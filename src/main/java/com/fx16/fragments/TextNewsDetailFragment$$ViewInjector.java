/*
 * Binds the fragment's five annotated view fields to views in an inflated layout and clears them
 * again. inject asks the ButterKnife finder for each required view by id and casts it to the
 * field's type. reset sets the same fields back to null, so the fragment stops holding those
 * views.
 */
package com.fx16.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.LathaBoldTextView;
import com.fx16.Views.RobotoTextView;

public class TextNewsDetailFragment$$ViewInjector {
  /**
   * Each lookup passes a field description that the finder can use to name the field whose view is
   * missing. A cast throws if the layout declares a different view type for that id.
   */
  public static void inject(ButterKnife.Finder finder, final TextNewsDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_heading, "field 'mTvHeading'");
    target.mTvHeading = (LathaBoldTextView) view;
    view = finder.findRequiredView(source, R.id.tv_publish_date, "field 'mTvPublishDate'");
    target.mTvPublishDate = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.text_news_web_view, "field 'mTextNewsWebview'");
    target.mTextNewsWebview = (WebView) view;
    view = finder.findRequiredView(source, R.id.layout_fragment, "field 'fragmentLayout'");
    target.fragmentLayout = (RelativeLayout) view;
  }

  public static void reset(TextNewsDetailFragment target) {
    target.mProgressBar = null;
    target.mTvHeading = null;
    target.mTvPublishDate = null;
    target.mTextNewsWebview = null;
    target.fragmentLayout = null;
  }
}
