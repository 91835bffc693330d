/*
 * Binds LiveTvActivity's views and click handlers from a view source, and clears those bindings
 * again. inject looks up each required id and casts it into the matching activity field. For three
 * ids it also attaches a click listener that calls a no-argument method on the activity. reset
 * nulls the seven field references.
 */
package com.fx16.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class LiveTvActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fx16.activities.LiveTvActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field or method
    // in that failure; each cast assumes the layout declares that widget type.
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.toolbar_txt, "field 'mToolbarText'");
    target.mToolbarText = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'liveTvPager'");
    target.liveTvPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    // This view is both stored and given a listener, so its description names both the field and
    // the method.
    view = finder.findRequiredView(source, R.id.rotate_help_screen, "field 'mRotateHelpScreen' and method 'rotateHelpScreenClicked'");
    target.mRotateHelpScreen = (RelativeLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.rotateHelpScreenClicked();
      }
    });
    // search_iv and ok_tv only get listeners; no field keeps a reference to them.
    view = finder.findRequiredView(source, R.id.search_iv, "method 'searchClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.searchClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ok_tv, "method 'okClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.okClicked();
      }
    });
  }

  /**
   * Only field references are cleared; the listeners attached in inject stay on their views.
   */
  public static void reset(com.fx16.activities.LiveTvActivity target) {
    target.tabLayout = null;
    target.mToolbarText = null;
    target.liveTvPager = null;
    target.mToolbar = null;
    target.ddLogo = null;
    target.mDrawerLayout = null;
    target.mRotateHelpScreen = null;
  }
}
