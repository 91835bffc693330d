/*
 * Binds the full-description screen's views onto a FullDescriptionActivity. `inject` looks up the
 * two text views, the toolbar and the logo as required views and wires the back icon to
 * `backClicked`. `reset` nulls the four view fields.
 */
package com.fx16.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.fx16.R;

public class FullDescriptionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fx16.activities.FullDescriptionActivity target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails with the quoted field or method name in the
    // error.
    view = finder.findRequiredView(source, R.id.full_description_tv, "field 'mFullDescriptionTv'");
    target.mFullDescriptionTv = (com.fx16.Views.RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.full_heading, "field 'mFullHeading'");
    target.mFullHeading = (com.fx16.Views.RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToobar'");
    target.mToobar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (android.widget.ImageView) view;
    // The back icon gets no field; its listener only calls `backClicked` on the target.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'backClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backClicked();
        }
      });
  }

  /**
   * Only the view fields are cleared; the back icon's listener stays attached.
   */
  public static void reset(com.fx16.activities.FullDescriptionActivity target) {
    target.mFullDescriptionTv = null;
    target.mFullHeading = null;
    target.mToobar = null;
    target.ddLogo = null;
  }
}
