/*
 * Binds the audio fragment's views from an inflated layout. inject looks up each required view by
 * id in source, casts it into the matching field of target, and attaches click listeners that
 * forward taps to the fragment's handlers. reset sets those fields back to null.
 */
package com.fx16.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class AudioLiveFragment$$ViewInjector
{
	/**
	 * findRequiredView throws when the id is absent from source, so every field set here is
	 * non-null once inject returns. The string argument names what was being bound and appears in
	 * that failure.
	 */
	public static void inject(ButterKnife.Finder finder, final com.fx16.fragments.AudioLiveFragment target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.an_heading_tv, "field 'mAudioNewsHeading'");
		target.mAudioNewsHeading = (RobotoTextView) view;
		view = finder.findRequiredView(source, R.id.an_content, "field 'mAudioNewsContent'");
		target.mAudioNewsContent = (RobotoTextView) view;
		view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
		target.mProgressBar = (ProgressBar) view;
		view = finder.findRequiredView(source, R.id.play_image, "field 'mPlayImage' and method 'playerControlClicked'");
		target.mPlayImage = (ImageView) view;
		// Play and pause share one handler, playerControlClicked, which tells the two apart by the
		// tapped view's id.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				target.playerControlClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.pause_image, "field 'mPauseImage' and method 'playerControlClicked'");
		target.mPauseImage = (ImageView) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				target.playerControlClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.full_screen_layout, "field 'mFullScreenLayout'");
		target.mFullScreenLayout = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.media_controller_view, "field 'mControllerView'");
		target.mControllerView = (SimpleDraweeView) view;
		// controller_layout has no field on the fragment; only its click is bound, to
		// playerClicked.
		view = finder.findRequiredView(source, R.id.controller_layout, "method 'playerClicked'");
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				target.playerClicked();
			}
		});
	}

	/**
	 * Clears only the seven view fields; the click listeners set by inject are not removed from
	 * the views.
	 */
	public static void reset(com.fx16.fragments.AudioLiveFragment target)
	{
		target.mAudioNewsHeading = null;
		target.mAudioNewsContent = null;
		target.mProgressBar = null;
		target.mPlayImage = null;
		target.mPauseImage = null;
		target.mFullScreenLayout = null;
		target.mControllerView = null;
	}
}
