/*
 * Binds the activity's views by resource id into its package-visible fields and routes taps on the
 * search icon to searchClicked, while reset drops those same six field references again. Each
 * lookup goes through findRequiredView, so a layout missing any of these ids fails during binding,
 * with the quoted field or method name in the message, instead of leaving a null field behind.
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

public class TwitterMessagesActivity$$ViewInjector {
  /**
   * source is what the views are looked up in and target receives them, so the layout must already
   * be set before this runs.
   */
  public static void inject(ButterKnife.Finder finder, final com.fx16.activities.TwitterMessagesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.toolbar_txt, "field 'mToolbarText'");
    target.mToolbarText = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'twitterPager'");
    target.twitterPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
    target.ddLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.search_iv, "method 'searchClicked'");
    // The listener holds the final target and calls its method directly, so the method must stay
    // public and take no arguments.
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
   * Only the field references are cleared; the click listener set on the search icon stays
   * attached.
   */
  public static void reset(com.fx16.activities.TwitterMessagesActivity target) {
    target.tabLayout = null;
    target.mToolbarText = null;
    target.twitterPager = null;
    target.mToolbar = null;
    target.ddLogo = null;
    target.mDrawerLayout = null;
  }
}
