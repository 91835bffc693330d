/*
 * Binds the views of a TextNewsDetailActivity layout into its fields and wires two click handlers;
 * reset clears the bound fields again. inject must run after the activity's content view is set,
 * because every lookup searches the source for an id. findRequiredView fails when an id is absent,
 * and its description string names the field or method in that failure.
 */
package com.fx16.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fx16.R;

public class TextNewsDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TextNewsDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mNewsPager'");
    target.mNewsPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.include_help, "field 'mHelpLayout'");
    target.mHelpLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    // The two clickable views get listeners but are held in no field, so reset leaves their
    // handlers in place.
    view = finder.findRequiredView(source, R.id.ok_tv, "method 'helpOkClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.helpOkClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onBackClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onBackClicked();
        }
      });
  }
  /**
   * Only the five field references are cleared, so the activity must not touch those views after
   * this runs.
   */
  public static void reset(TextNewsDetailActivity target) {
    target.mNewsPager = null;
    target.mToolBar = null;
    target.mHelpLayout = null;
    target.ddLogo = null;
    target.mProgress = null;
  }
}
