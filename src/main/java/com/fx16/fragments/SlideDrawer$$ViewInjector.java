/*
 * Binds the menu_list view found in source to SlideDrawer's mMenuList, with findRequiredView
 * failing if it is absent, and reset sets that field back to null.
 */
package com.fx16.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.fx16.R;

public class SlideDrawer$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fx16.fragments.SlideDrawer target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_list, "field 'mMenuList'");
    target.mMenuList = (ExpandableListView) view;
  }

  public static void reset(com.fx16.fragments.SlideDrawer target) {
    target.mMenuList = null;
  }
}
