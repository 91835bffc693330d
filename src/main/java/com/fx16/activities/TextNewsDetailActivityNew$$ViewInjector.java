/*
 * Binds the text news detail screen's views and click handlers for TextNewsDetailActivityNew.
 * inject looks up each view by id in the source through the ButterKnife finder, casts it to the
 * field's type and assigns it to the target. It then attaches listeners that forward taps on the
 * help OK view and the back view to the target's methods. reset clears only the six view fields,
 * so the two click listeners stay on their views.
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
import com.fx16.Views.RobotoTextView;

public class TextNewsDetailActivityNew$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fx16.activities.TextNewsDetailActivityNew target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field or method in that failure, so every id here must exist in the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.toolbar_txt, "field 'mToolbarText'");
    target.mToolbarText = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.include_help, "field 'mHelpLayout'");
    target.mHelpLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mNewsPager'");
    target.mNewsPager = (ViewPager) view;
    // The OK and back views are not stored; they are looked up only to attach listeners, which
    // capture the final target.
    view = finder.findRequiredView(source, R.id.ok_tv, "method 'helpOkClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.helpOkClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onBackClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBackClicked();
        }
      });
  }

  public static void reset(com.fx16.activities.TextNewsDetailActivityNew target) {
    target.mToolbarText = null;
    target.mToolBar = null;
    target.mHelpLayout = null;
    target.ddLogo = null;
    target.mProgress = null;
    target.mNewsPager = null;
  }
}
