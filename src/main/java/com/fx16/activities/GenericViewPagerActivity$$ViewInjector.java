/*
 * Binds the activity's toolbar, drawer, pager, tab strip and image views from a source by resource
 * id, casting each to its field's type, and wires both search images to one click handler; reset
 * drops every one of those references.
 */
package com.fx16.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class GenericViewPagerActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id in the source, and the quoted text names the field
   * so that a failed lookup points at it. The cast that follows throws if the layout holds a view
   * of another type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.fx16.activities.GenericViewPagerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.toolbar_txt, "field 'mToolbarText'");
    target.mToolbarText = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'newsPager'");
    target.newsPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.logo_iv, "field 'logoIv'");
    target.logoIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_iv, "field 'searchIv' and method 'searchClicked'");
    target.searchIv = (ImageView) view;
    // search_iv and search_btn each get their own listener, and both call searchClicked, so either
    // image opens search; the clicked view p0 is ignored.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.searchClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'searchClicked'");
    target.searchBtn = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.searchClicked();
        }
      });
  }

  /**
   * Nulls the same nine fields that inject fills, so the target holds no view references after
   * this call.
   */
  public static void reset(com.fx16.activities.GenericViewPagerActivity target) {
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mToolbarText = null;
    target.newsPager = null;
    target.tabLayout = null;
    target.ddLogo = null;
    target.logoIv = null;
    target.searchIv = null;
    target.searchBtn = null;
  }
}
