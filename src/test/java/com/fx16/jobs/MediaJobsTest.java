package com.fx16.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fx16.Device;
import com.fx16.R;
import com.fx16.activities.AudioDetailActivity;
import com.fx16.activities.NotificationCenterActivity;
import com.fx16.activities.VideoNewsDetailActivity;
import com.fx16.fragments.AudioNewsFragment;
import com.fx16.fragments.PlainTextFragment;
import com.fx16.fragments.VideoNewsFragment;
import com.fx16.models.NotificationSubModel;
import com.fx16.models.PlainTextSubModel;
import com.fx16.stubserver.StubServer;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video, audio and plain text sections from the app's start (J14-J18), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    private final StubServer server = Device.server();

    @After
    public void restore() {
        for (String list : new String[] {"video_news", "audio_news", "plain_text"}) {
            server.setData(list, Steps.data(list));
        }
    }

    /** The title shown on row {@code position} of a video or audio list, scrolled into view. */
    private static String title(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        assertTrue(Device.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        TextView title = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvNewsText);
        assertTrue(title.isShown());
        return title.getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The audio screen's field {@code name}. */
    private static Object field(AudioDetailActivity detail, String name) throws Exception {
        Field field = AudioDetailActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(detail);
    }

    /**
     * J14/J15: the Videos section's grid pages on and refreshes; a tapped video opens with its title and the player holds
     * its id; share sends its text, and a screen closed before the shared item arrives opens no share dialog.
     */
    @Test
    public void videoGridToDetailPlaysAndShares() throws Exception {
        Steps.shareApps();
        JobRun run = new JobRun();
        Activity screen = Steps.fromDrawer(Device.start(), "Videos", null);
        VideoNewsFragment tab = Steps.visible(screen, VideoNewsFragment.class);
        final RecyclerView grid = tab.getView().findViewById(R.id.lvVideo);
        assertTrue(Device.idleUntil(() -> grid.getAdapter().getItemCount() >= 5));
        assertEquals("Chess final last moves", title(grid, 0));
        grid.scrollToPosition(4);
        assertTrue(Device.idleUntil(() -> grid.getAdapter().getItemCount() == 7));
        server.setData("video_news", Steps.withItem("video_news", 0, 99,
                "publish_date", "2024-06-01T09:00:00", "video_title", "Rain stops play"));
        tab.onRefresh();
        assertTrue(Device.idleUntil(() -> grid.getAdapter().getItemCount() == 8));
        assertEquals("Rain stops play", title(grid, 0));

        title(grid, 2);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        VideoNewsDetailActivity detail = Device.next(screen);
        assertEquals("Marathon finish line", text(detail, R.id.vn_heading_tv));
        assertEquals("FX16video06", ((YouTubePlayerView) detail.findViewById(R.id.youtube_view)).getPlayer().getVideoId());
        detail.findViewById(R.id.share_video_news).performClick();
        assertEquals("http://fxapp.example/video/?id=6\n\nMarathon finish line, in pictures.\n\nSource : FX16 News",
                Steps.sharedText(detail));

        // Share tapped, then the screen closed before the item arrives.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ActivityController<VideoNewsDetailActivity> again = Robolectric.buildActivity(VideoNewsDetailActivity.class, detail.getIntent()).setup();
        synchronized (Device.server()) { // the server answers nothing while this is held
            again.get().findViewById(R.id.share_video_news).performClick();
            again.pause().stop().destroy();
        }
        assertTrue(Device.idleUntil(() -> run.sent("video_news/6/").size() == 2 && run.answered("video_news/6/")));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(chooser, ShadowAlertDialog.getLatestAlertDialog());
        run.close();
    }

    /** J14 with no videos: the tab says so, and a pull stops its spinner. */
    @Test
    public void emptyVideoTabPullStopsSpinner() {
        server.setData("video_news", "[]");
        VideoNewsFragment tab = Steps.visible(Steps.fromDrawer(Device.start(), "Videos", null), VideoNewsFragment.class);
        assertTrue(Device.idleUntil(() -> "No videos yet".equals(Steps.text(tab.getView(), R.id.no_content))));
        Steps.pullStopsSpinner(tab);
    }

    /** J15 by link: a video notification opens that video, fetched through its link. */
    @Test
    public void videoNotificationOpensThatVideo() {
        NotificationCenterActivity center = Steps.fromDrawer(Device.start(), "Notifications", null);
        final ListView rows = center.findViewById(R.id.notification_list);
        assertTrue(Device.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        int row = 0;
        while (!((NotificationSubModel) rows.getAdapter().getItem(row)).getNotificatioType().equals("Video Static")) {
            row++;
        }
        rows.performItemClick(null, row, row);
        final VideoNewsDetailActivity detail = Device.next(center);
        assertTrue(Device.idleUntil(() -> "FX16video01".equals(
                ((YouTubePlayerView) detail.findViewById(R.id.youtube_view)).getPlayer().getVideoId())));
        assertEquals("Budget explained in five minutes", text(detail, R.id.vn_heading_tv));
    }

    /** J16/J17: the Audio section lists and pages on; a tapped item shows its text at once, plays and pauses its audio link once buffered, and shares it; an offline pull stops the list's spinner. */
    @Test
    public void audioListToDetailPlaysAndShares() throws Exception {
        Steps.shareApps();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/audio/6.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 3000));
        Activity screen = Steps.fromDrawer(Device.start(), "Audio", null);
        AudioNewsFragment tab = Steps.visible(screen, AudioNewsFragment.class);
        final RecyclerView list = tab.getView().findViewById(R.id.lv_audio_news);
        assertTrue(Device.idleUntil(() -> list.getAdapter().getItemCount() >= 5));
        assertEquals("Evening headlines", title(list, 0));
        list.scrollToPosition(4);
        assertTrue(Device.idleUntil(() -> list.getAdapter().getItemCount() == 7));
        server.setData("audio_news", Steps.withItem("audio_news", 0, 99,
                "publish_date", "2024-06-01T09:00:00", "audio_title", "Late news"));
        tab.onRefresh();
        assertTrue(Device.idleUntil(() -> list.getAdapter().getItemCount() == 8));
        assertEquals("Late news", title(list, 0));

        title(list, 2);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        long tapped = SystemClock.uptimeMillis();
        AudioDetailActivity detail = Device.next(screen);
        // 38: the 3 s the stream takes to buffer are not spent on the main thread.
        assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
        assertEquals("Science hour", text(detail, R.id.an_heading_tv));
        MediaController controller = (MediaController) field(detail, "mcontroller");
        assertTrue(Device.idleUntil(controller::isShowing));
        detail.start();
        assertTrue(detail.isPlaying());
        detail.pause();
        assertFalse(detail.isPlaying());
        detail.findViewById(R.id.share_video_news).performClick();
        assertEquals("http://fxapp.example/audio/?id=6\n\nScience hour\n\nScience hour podcast, episode 6.\n\nSource : FX16 News",
                Steps.sharedText(detail));

        // S18: releasing a volume key on the controller leaves the screen open; releasing Back closes it.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(detail.isFinishing());
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        Steps.pullOffline(tab);
    }

    /**
     * J17 by link: a shared audio link opened from outside shows that item, fetched from the server; closing the
     * screen while it plays releases its player, and a screen closed before the item arrives makes none (a video
     * screen fills nothing); a link without an id shows the error.
     */
    @Test
    public void audioDeepLinkOpensFetchedItem() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/audio/4.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        JobRun run = new JobRun();
        Device.start();
        assertTrue(Device.idleUntil(() -> !Fx16DataManager.getDeeplinkUrl("Audio Static").isEmpty()));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://fxapp.example/audio/?id=4"));

        // 56: closed before the item arrives.
        AudioDetailActivity left;
        synchronized (Device.server()) { // the server answers nothing while this is held
            left = Robolectric.buildActivity(AudioDetailActivity.class, link).create().start().resume().pause().stop().destroy().get();
        }
        assertTrue(Device.idleUntil(() -> run.sent("audio_news/4/").size() == 1 && run.answered("audio_news/4/")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(field(left, "mediaPlayer"));

        ActivityController<AudioDetailActivity> open = Robolectric.buildActivity(AudioDetailActivity.class, link).setup();
        final AudioDetailActivity detail = open.get();
        assertTrue(Device.idleUntil(() -> text(detail, R.id.an_heading_tv).equals("Cricket weekly")));
        // 37: closed while playing from the controller; the player, used after release, throws as on a device.
        MediaPlayer player = (MediaPlayer) field(detail, "mediaPlayer");
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        MediaController controller = (MediaController) field(detail, "mcontroller");
        assertTrue(Device.idleUntil(controller::isShowing));
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        assertTrue(detail.isPlaying());
        open.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A video link closed before its item arrives fills nothing.
        VideoNewsDetailActivity video;
        synchronized (Device.server()) { // the server answers nothing while this is held
            video = Robolectric.buildActivity(VideoNewsDetailActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://fxapp.example/video/?id=1"))).setup().pause().stop().destroy().get();
        }
        assertTrue(Device.idleUntil(() -> run.answered("video_news/1/")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(video, R.id.vn_heading_tv));
        run.close();

        // An audio or video link without an id shows the error.
        Robolectric.buildActivity(AudioDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://fxapp.example/audio/"))).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Robolectric.buildActivity(VideoNewsDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://fxapp.example/video/"))).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J18: the Breaking section lists plain text, pages on through the list's top-level next, and a pull puts a newer item first. */
    @Test
    public void plainTextPagesOnAndRefreshes() {
        Activity screen = Steps.fromDrawer(Device.start(), "Breaking", null);
        PlainTextFragment tab = Steps.visible(screen, PlainTextFragment.class);
        final ListView list = tab.getView().findViewById(R.id.list_view);
        assertTrue(Device.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5));
        assertEquals("Chess title retained", ((PlainTextSubModel) list.getAdapter().getItem(0)).getPlainText());
        list.setSelection(4);
        assertTrue(Device.idleUntil(() -> list.getAdapter().getCount() == 7));
        server.setData("plain_text", Steps.withItem("plain_text", 0, 99,
                "updated_datetime", "2024-06-01T09:00:00", "breaking_news_text", "Rain stops play"));
        tab.onRefresh();
        assertTrue(Device.idleUntil(() -> list.getAdapter().getCount() == 8));
        assertEquals("Rain stops play", ((PlainTextSubModel) list.getAdapter().getItem(0)).getPlainText());
    }

    /** J18 offline: a first page that fails with the device offline offers Retry, which lists the entries back online; an offline pull stops the spinner. */
    @Test
    public void plainTextRetriesAfterAnOfflineFailure() {
        Activity first = Device.start();
        ConnectivityManager net = (ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        server.setData("plain_text", "{}");
        RequestQueue queue = Fx16RequestQueue.getInstance(first).getRequestQueue();
        RequestQueue.RequestEventListener goOffline = (request, event) -> {
            if (request.getUrl().contains("plain_text")) {
                shadowOf(net).setActiveNetworkInfo(null);
            }
        };
        queue.addRequestEventListener(goOffline);
        PlainTextFragment tab = Steps.visible(Steps.fromDrawer(first, "Breaking", null), PlainTextFragment.class);
        View retry = tab.getView().findViewById(R.id.retry_tv);
        assertTrue(Device.idleUntil(() -> retry.getVisibility() == View.VISIBLE));
        queue.removeRequestEventListener(goOffline);
        assertEquals(first.getString(R.string.please_check_internet), Steps.text(tab.getView(), R.id.no_content));

        shadowOf(net).setActiveNetworkInfo(online);
        server.setData("plain_text", Steps.data("plain_text"));
        retry.performClick();
        ListView list = tab.getView().findViewById(R.id.list_view);
        assertTrue(Device.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5));
        Steps.pullOffline(tab);
    }

    /** J16/J18 offline: the Audio and Breaking sections opened offline offer Retry, and again when it is tapped still offline; a pull on the empty list stops its spinner; Retry back online lists the items. */
    @Test
    public void audioAndPlainTextOpenedOfflineOfferRetry() {
        Activity first = Device.start();
        ConnectivityManager net = (ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        String[] sections = {"Audio", "Breaking"};
        Class<?>[] pages = {AudioNewsFragment.class, PlainTextFragment.class};
        int[] lists = {R.id.lv_audio_news, R.id.list_view};
        for (int i = 0; i < sections.length; i++) {
            shadowOf(net).setActiveNetworkInfo(null);
            Fragment tab = Steps.visible(Steps.fromDrawer(first, sections[i], null), pages[i].asSubclass(Fragment.class));
            View retry = tab.getView().findViewById(R.id.retry_tv);
            assertTrue(Device.idleUntil(() -> retry.getVisibility() == View.VISIBLE));
            retry.performClick();
            assertTrue(Device.idleUntil(() -> retry.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, tab.getView().findViewById(R.id.progress_bar).getVisibility());

            shadowOf(net).setActiveNetworkInfo(online);
            Steps.pullStopsSpinner(tab);
            retry.performClick();
            ViewGroup list = tab.getView().findViewById(lists[i]);
            assertTrue(Device.idleUntil(() -> list.getChildCount() > 0));
        }
    }
}
