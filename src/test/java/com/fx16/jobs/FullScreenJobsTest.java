package com.fx16.jobs;

import android.app.Activity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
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
        assertTrue(Device.idleUntil(() -> ((TextView) page.findViewById(R.id.live_tv_heading)).getText().length() > 0));
        page.findViewById(R.id.full_screen_layout).performClick();
        FullDescriptionActivity full = Device.next(live);
        assertEquals("FX16 Live", ((TextView) full.findViewById(R.id.full_heading)).getText().toString());
        assertEquals("News around the clock.\n\nLive from the studio.", ((TextView) full.findViewById(R.id.full_description_tv)).getText().toString());
    }

    /** J25: a tweet's image opens full screen; download hands it to the DownloadManager for the app's image folder and says when it is stored. */
    @Test
    public void tweetImageFullScreenAndDownload() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity tweets = Steps.fromDrawer(Device.start(), "Tweets", null);
        final ListView list = Steps.visible(tweets, TwitterFragment.class).getView().findViewById(R.id.twitter_list);
        assertTrue(Device.idleUntil(() -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.twitter_iv).performClick();
        FullImageActivity full = Device.next(tweets);

        full.findViewById(R.id.download_tv).performClick();
        DownloadManager downloads = (DownloadManager) full.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("http://images.example/tweets/7.jpg", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Pictures/Fx16/Images/7.jpg"));

        full.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertTrue(Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        TextView said = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text);
        assertEquals(full.getString(R.string.image_download_successfully), said.getText().toString());
    }
}
