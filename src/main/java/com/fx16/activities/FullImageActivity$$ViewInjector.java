/*
 * Binds the full-image activity's views to its fields and wires its click handlers. Each view is
 * looked up by resource id with findRequiredView, cast to the field's type and stored on the
 * target. Three clickable views are routed to two activity methods. reset drops the four field
 * references but leaves the click listeners in place.
 */
package com.fx16.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.R;

public class FullImageActivity$$ViewInjector {
  /**
   * The string argument describes the binding, so the finder can name the field or method in its
   * error when the id is absent from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.fx16.activities.FullImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.full_screen_image, "field 'mFullScreenImage'");
    target.mFullScreenImage = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (ImageView) view;
    // Both download_image and download_tv call downloadImageClicked, so either view starts the
    // same permission-and-download path.
    view = finder.findRequiredView(source, R.id.download_image, "method 'downloadImageClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.downloadImageClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.download_tv, "method 'downloadImageClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.downloadImageClicked();
        }
      });
    // The back view goes through onBackClicked, which reaches onBackPressed and its custom exit
    // transition.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'onBackClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onBackClicked();
        }
      });
  }

  /**
   * Only fields are nulled here. Listeners set in inject stay attached to their views.
   */
  public static void reset(com.fx16.activities.FullImageActivity target) {
    target.mFullScreenImage = null;
    target.mToolBar = null;
    target.mProgressBar = null;
    target.ddLogo = null;
  }
}
