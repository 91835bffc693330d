/*
 * Binds each view of the live TV layout into its matching field on a LiveTvFragment and routes
 * clicks on eight of those views to the fragment's handler methods. inject looks up every id
 * through the finder on the given source, casts the result to the field's declared type and, where
 * a handler exists, attaches a listener that ignores the clicked view and calls the handler on the
 * captured target. reset undoes only the field assignments. inject must therefore run before any
 * bound field is read, and reset only after the views are no longer used.
 */
package com.fx16.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;

public class LiveTvFragment$$ViewInjector {
  /**
   * Every lookup is required: the quoted text names the field, and the handler where there is one,
   * for the library's failure message when the id is missing from source. Each cast assumes the
   * layout declares that exact widget class, so a different type fails with ClassCastException at
   * injection time rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final LiveTvFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_news, "field 'mLiveNews'");
    target.mLiveNews = (VideoView) view;
    view = finder.findRequiredView(source, R.id.play_image, "field 'mPlayImage' and method 'playVideoOnClick'");
    target.mPlayImage = (ImageView) view;
    // Each listener holds the target passed to this call, so clicks keep reaching that fragment
    // instance for as long as the view keeps the listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.playVideoOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pause_image, "field 'mPauseImage' and method 'pauseVideoClicked'");
    target.mPauseImage = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pauseVideoClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.full_screen_image, "field 'mFullScreen' and method 'fullScreenClicked'");
    target.mFullScreen = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.fullScreenClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.shr_screen_image, "field 'mShrScreen' and method 'shrinkScreenClicked'");
    target.mShrScreen = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.shrinkScreenClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.live_tv_content, "field 'mLiveTvContent'");
    target.mLiveTvContent = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.live_tv_heading, "field 'mLiveTvHeading'");
    target.mLiveTvHeading = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.live_tv_sub_heading, "field 'mLiveTvSubHeading'");
    target.mLiveTvSubHeading = (RobotoTextView) view;
    // The thumbnail view's click goes to playVideoClicked, while play_image above goes to
    // playVideoOnClick, which also hides the overlay buttons.
    view = finder.findRequiredView(source, R.id.img_video, "field 'mTapToWatchIv' and method 'playVideoClicked'");
    target.mTapToWatchIv = (SimpleDraweeView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.playVideoClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.reload_layout, "field 'mReload'");
    target.mReload = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.reload, "field 'mReloadText'");
    target.mReloadText = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.news_layout, "field 'mNewsLayout' and method 'newsLayoutClicked'");
    target.mNewsLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.newsLayoutClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.linear_video, "field 'mLinearVideo'");
    target.mLinearVideo = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.full_screen_layout, "field 'mFullScreenLayout' and method 'fullScreenLayoutClicked'");
    target.mFullScreenLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.fullScreenLayoutClicked();
        }
      });
    // no_content only shows a message and has no click handler; refetching is reached through
    // retry_tv below.
    view = finder.findRequiredView(source, R.id.no_content, "field 'noContent'");
    target.noContent = (RobotoTextView) view;
    view = finder.findRequiredView(source, R.id.retry_tv, "field 'mRetryTv' and method 'retryClicked'");
    target.mRetryTv = (RobotoTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.retryClicked();
        }
      });
  }

  /**
   * Clears all seventeen fields that inject assigned. The listeners attached in inject stay on the
   * views; only the fragment's references to the views are dropped.
   */
  public static void reset(LiveTvFragment target) {
    target.mLiveNews = null;
    target.mPlayImage = null;
    target.mPauseImage = null;
    target.mFullScreen = null;
    target.mShrScreen = null;
    target.mProgressBar = null;
    target.mLiveTvContent = null;
    target.mLiveTvHeading = null;
    target.mLiveTvSubHeading = null;
    target.mTapToWatchIv = null;
    target.mReload = null;
    target.mReloadText = null;
    target.mNewsLayout = null;
    target.mLinearVideo = null;
    target.mFullScreenLayout = null;
    target.noContent = null;
    target.mRetryTv = null;
  }
}
