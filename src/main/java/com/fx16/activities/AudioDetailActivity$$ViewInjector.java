/*
 * Binds the audio detail screen's views and click handlers to the activity's fields and methods,
 * and clears those fields again. inject looks up each view by id in source through the finder,
 * casts it to the field's type and stores it on target. The share and back views get click
 * listeners that call back into target. reset nulls only the six view fields, so the listeners
 * stay attached to their views.
 */
package com.fx16.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class AudioDetailActivity$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final AudioDetailActivity target, Object source) {
        View view;
        // The description string names the field, so ButterKnife's failure report can say which
        // binding found no view with this id.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.thumbnail_iv, "field 'mThumbnailImg'");
        target.mThumbnailImg = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.an_heading_tv, "field 'mAudioNewsHeading'");
        target.mAudioNewsHeading = (RobotoTextView) view;
        view = finder.findRequiredView(source, R.id.an_published_date_tv, "field 'mAudioNewsPublishDate'");
        target.mAudioNewsPublishDate = (RobotoTextView) view;
        view = finder.findRequiredView(source, R.id.an_content, "field 'mAudioNewsContent'");
        target.mAudioNewsContent = (RobotoTextView) view;
        // This view is looked up only to attach a listener and no field keeps it, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.share_video_news, "method 'shareClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
View p0)
            {
                target.shareClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.back_iv, "method 'backPressed'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
View p0)
            {
                target.backPressed();
            }
        });
    }

    /**
     * Nulls the view fields so target no longer holds the views after unbinding.
     */
    public static void reset(AudioDetailActivity target) {
        target.mToolbar = null;
        target.mProgressBar = null;
        target.mThumbnailImg = null;
        target.mAudioNewsHeading = null;
        target.mAudioNewsPublishDate = null;
        target.mAudioNewsContent = null;
    }
}
