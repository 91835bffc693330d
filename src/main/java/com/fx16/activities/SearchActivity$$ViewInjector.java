/*
 * Binds SearchActivity's layout views to its fields and connects two click handlers, then clears
 * those fields on reset. inject looks up each id through the finder, which requires the view to be
 * present and uses the quoted text to name the field or method in its error. It then casts the
 * view to the field's type and assigns it. reset nulls the five view fields but does not touch the
 * click listeners it set.
 */
package com.fx16.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoEditText;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fx16.activities.SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_tv, "field 'tvSearch'");
    target.tvSearch = (RobotoEditText) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'searchPager'");
    target.searchPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    // The search icon has no field; its listener ignores the clicked view and forwards every click
    // to searchClicked.
    view = finder.findRequiredView(source, R.id.search_iv, "method 'searchClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.searchClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.back_iv, "method 'backPressed'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.backPressed();
        }
      });
  }

  /**
   * Only fields are cleared; the listeners from inject stay attached to their views.
   */
  public static void reset(com.fx16.activities.SearchActivity target) {
    target.tvSearch = null;
    target.mToolbar = null;
    target.tabLayout = null;
    target.searchPager = null;
    target.mProgress = null;
  }
}
