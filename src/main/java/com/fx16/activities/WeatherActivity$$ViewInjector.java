/*
 * Binds the views of a WeatherActivity layout into the activity's package-visible fields and wires
 * the search icon's click to searchClicked. inject fills the fields from whatever source the
 * Finder searches, and reset nulls them again.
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

public class WeatherActivity$$ViewInjector {
    /**
     * Each findRequiredView fails when the id is absent, and the quoted text names the member in
     * that error. The cast after each lookup assumes the layout uses the matching widget class.
     */
    public static void inject(ButterKnife.Finder finder, final com.fx16.activities.WeatherActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.toolbar_txt, "field 'mToolbarText'");
        target.mToolbarText = (RobotoTextView) view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'weatherPager'");
        target.weatherPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target.tabLayout = (TabLayout) view;
        view = finder.findRequiredView(source, R.id.logo, "field 'ddLogo'");
        target.ddLogo = (ImageView) view;
        view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
        target.mDrawerLayout = (DrawerLayout) view;
        view = finder.findRequiredView(source, R.id.search_iv, "method 'searchClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.searchClicked();
                    }
                }
        );
    }

    /**
     * Only the six view fields are cleared, and the click listener set on the search icon stays
     * attached.
     */
    public static void reset(com.fx16.activities.WeatherActivity target) {
        target.mToolbar = null;
        target.mToolbarText = null;
        target.weatherPager = null;
        target.tabLayout = null;
        target.ddLogo = null;
        target.mDrawerLayout = null;
    }
}
