/*
 * Robolectric tests that reach a screen from the app's start through Steps.fromDrawer, wait for
 * its content to load, then open a full-screen activity from it. The description test compares
 * heading and text. The image test builds FullImageActivity by hand from the intent the tweets
 * screen started, drives downloads through shadowed DownloadManager requests and fake completion
 * broadcasts, checks the dialog each one shows, and finally destroys the screen to count broadcast
 * receivers.
 */
package com.fx16.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fx16.Device;
import com.fx16.R;
import com.fx16.activities.FullDescriptionActivity;
import com.fx16.activities.FullImageActivity;
import com.fx16.fragments.LiveTvFragment;
import com.fx16.fragments.TwitterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full description of a live item (J22) and the full image of a tweet (J25), reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenJobsTest {

    /** J22: Live TV's full description opens with the item's heading and its text, paragraphs spaced. */
    @Test
    public void liveTvFullDescription() {
        Activity live = Steps.fromDrawer(Device.start(), "Live", null);
        final View page = Steps.visible(live, LiveTvFragment.class).getView();
        // Tapping before the heading is filled would open the description without the item's data.
        assertTrue(Device.idleUntil(() -> ((TextView) page.findViewById(R.id.live_tv_heading)).getText().length() > 0));
        page.findViewById(R.id.full_screen_layout).performClick();
        FullDescriptionActivity full = Device.next(live);
        // The two paragraphs are expected to be separated by a blank line, hence the two newlines.
        assertEquals("FX16 Live", ((TextView) full.findViewById(R.id.full_heading)).getText().toString());
        assertEquals("News around the clock.\n\nLive from the studio.", ((TextView) full.findViewById(R.id.full_description_tv)).getText().toString());
    }

    /**
     * J25: a tweet's image opens full screen; download hands it to the DownloadManager for the app's image folder and
     * says when it is stored, but not when the download failed; the closed screen listens for downloads no more.
     */
    @Test
    public void tweetImageFullScreenAndDownload() {
        // External storage is marked mounted before the app starts, so the download runs with
        // storage present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity tweets = Steps.fromDrawer(Device.start(), "Tweets", null);
        final ListView list = Steps.visible(tweets, TwitterFragment.class).getView().findViewById(R.id.twitter_list);
        assertTrue(Device.idleUntil(() -> list.getChildCount() > 0));
        // Only the first tweet row's image is tapped; the expected URL and file name belong to it.
        list.getChildAt(0).findViewById(R.id.twitter_iv).performClick();
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Baseline count of completion receivers before the image screen exists; the end of the
        // test expects it again once the screen is destroyed.
        int listening = app.getReceiversForIntent(done).size();
        assertTrue(Device.idleUntil(() -> shadowOf(tweets).peekNextStartedActivity() != null));
        // Built from the started intent rather than run by the device, which returns a controller
        // the test can later pause, stop and destroy.
        ActivityController<FullImageActivity> screen = Robolectric.buildActivity(FullImageActivity.class, shadowOf(tweets).getNextStartedActivity()).setup();
        FullImageActivity full = screen.get();

        full.findViewById(R.id.download_tv).performClick();
        DownloadManager downloads = (DownloadManager) full.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request per tap; the failed case below reads index 1 of the same list.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("http://images.example/tweets/7.jpg", shadowOf(request).getUri().toString());
        // Only the end of the path is checked: the app's image folder and the tweet's file name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Pictures/Fx16/Images/7.jpg"));

        // The status is set on the shadow request and a completion broadcast is sent with its id,
        // as the system would after finishing.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        full.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        assertTrue(Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog stored = ShadowDialog.getLatestDialog();
        TextView said = stored.findViewById(R.id.dialog_text);
        assertEquals(full.getString(R.string.image_download_successfully), said.getText().toString());

        // 45: a failed download.
        stored.findViewById(R.id.ok_tv).performClick();
        // A second tap queues a new request at index 1 after the first dialog is dismissed.
        full.findViewById(R.id.download_tv).performClick();
        DownloadManager.Request failed = shadowOf(downloads).getRequest(1);
        shadowOf(failed).setStatus(DownloadManager.STATUS_FAILED);
        full.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(failed).getId()));
        // Waits for a newer dialog, so the success dialog still in ShadowDialog cannot satisfy the
        // check.
        assertTrue(Device.idleUntil(() -> ShadowDialog.getLatestDialog() != stored && ShadowDialog.getLatestDialog().isShowing()));
        said = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text);
        assertNotEquals(full.getString(R.string.image_download_successfully), said.getText().toString());

        // 23: the screen closed.
        screen.pause().stop().destroy();
        // Equal to the baseline only if the screen unregistered its completion receiver on
        // destroy.
        assertEquals(listening, app.getReceiversForIntent(done).size());
    }
}
