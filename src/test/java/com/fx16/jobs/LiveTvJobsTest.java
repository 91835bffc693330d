/*
 * Drives the Live section in Robolectric, opening it through the app's drawer and checking the
 * video tab's playback, pause, full screen, description link and YouTube fallback, the audio tab's
 * play and pause, and how pages behave when tabs change or the screen is recreated. Several tests
 * rewrite the stub server's "live_tv" or "menu" data before starting, and restoreServer puts both
 * back after every test so later tests start from the shared data. Tests wait with
 * Device.idleUntil for a page's heading before touching its controls.
 */
package com.fx16.jobs;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.VideoView;

import com.fx16.Device;
import com.fx16.R;
import com.fx16.activities.FullDescriptionActivity;
import com.fx16.activities.LiveTvActivity;
import com.fx16.activities.YoutubePlayerActivity;
import com.fx16.fragments.AudioLiveFragment;
import com.fx16.fragments.LiveTvFragment;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fx16.jobs.Steps.fromDrawer;
import static com.fx16.jobs.Steps.page;
import static com.fx16.jobs.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19-J21: the Live section's video and audio tabs, reached from the start through the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobsTest {

    @After
    public void restoreServer() {
        // Both keys are restored unconditionally, because the menu tests rewrite "menu" and the
        // retry test empties "live_tv".
        Device.server().setData("live_tv", Steps.data("live_tv"));
        Device.server().setData("menu", Steps.data("menu"));
    }

    /** J19/J20: the live video plays its stream, pauses, goes full screen, and a failed stream offers the YouTube fallback. */
    @Test
    public void liveVideoPlaysAndFallsBackToYoutube() {
        LiveTvActivity live = fromDrawer(Device.start(), "Live", null);
        live.findViewById(R.id.ok_tv).performClick();
        View page = page(live, LiveTvFragment.class).getView();
        // The heading is filled from the loaded data, so the test waits for it before reading the
        // content.
        assertTrue(Device.idleUntil(() -> "FX16 Live".equals(text(page, R.id.live_tv_heading))));
        assertEquals("News around the clock.\n\nLive from the studio.", text(page, R.id.live_tv_content));

        // Tapping the image starts the stream, so the shadow afterwards holds its URI and the
        // START state.
        page.findViewById(R.id.img_video).performClick();
        ShadowVideoView video = shadowOf((VideoView) page.findViewById(R.id.live_news));
        assertEquals("http://media.example/live/tv.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        page.findViewById(R.id.news_layout).performClick();
        page.findViewById(R.id.pause_image).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        page.findViewById(R.id.full_screen_image).performClick();
        // Full screen turns the activity to sensor landscape instead of starting a new screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());

        page.findViewById(R.id.full_screen_layout).performClick();
        // Device.next returns the screen started from live, and the description receives the
        // heading under "news_heading".
        Activity description = Device.next(live);
        assertEquals(FullDescriptionActivity.class, description.getClass());
        assertEquals("FX16 Live", description.getIntent().getStringExtra("news_heading"));

        page.findViewById(R.id.img_video).performClick();
        // The error listener is called by hand with an error report, as a failing stream would
        // raise, so that the reload control leads to the YouTube player.
        video.getOnErrorListener().onError(null, 1, 0);
        page.findViewById(R.id.reload_layout).performClick();
        Activity youtube = Device.next(live);
        assertEquals(YoutubePlayerActivity.class, youtube.getClass());
        assertEquals("FX16live001", ((YouTubePlayerView) youtube.findViewById(R.id.youtube_view)).getPlayer().getVideoId());
    }

    /** J19/J21: the audio tab plays and pauses its stream; leaving the video tab pauses the video. */
    @Test
    public void liveAudioPlaysAndPauses() {
        // MediaInfo takes a 60000 ms duration and a 0 ms preparation delay, so the stream prepares
        // at once; it is registered before the activity starts so the shadow player knows this
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/live/radio.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        LiveTvActivity live = fromDrawer(Device.start(), "Live", null);
        View videoPage = page(live, LiveTvFragment.class).getView();
        assertTrue(Device.idleUntil(() -> "FX16 Live".equals(text(videoPage, R.id.live_tv_heading))));
        videoPage.findViewById(R.id.img_video).performClick();

        ((TabLayout) live.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting the second tab must pause the video the first tab left playing.
        assertEquals(ShadowVideoView.PAUSE, shadowOf((VideoView) videoPage.findViewById(R.id.live_news)).getCurrentVideoState());
        AudioLiveFragment audio = page(live, AudioLiveFragment.class);
        assertTrue(Device.idleUntil(() -> "FX16 Radio".equals(text(audio.getView(), R.id.an_heading_tv))));
        audio.getView().findViewById(R.id.play_image).performClick();
        assertTrue(audio.isPlaying());
        audio.getView().findViewById(R.id.pause_image).performClick();
        assertFalse(audio.isPlaying());

        // "Read more" carries the stream's full text under "news_full_description".
        audio.getView().findViewById(R.id.full_screen_layout).performClick();
        Activity description = Device.next(live);
        assertEquals("Bulletins every hour.", description.getIntent().getStringExtra("news_full_description"));
    }

    /** A Live tab of another kind shows a blank page (find 46); once the screen is recreated, leaving the video tab still pauses it (find 28). */
    @Test
    public void recreatedScreenPausesTheVideoItLeaves() {
        // The built menu gives Live an extra "Live Blog" tab, and the loop finds its sub item by
        // id 99, gives it the "Text News" action and order 3 so it sorts after the two standard
        // tabs.
        JsonArray menu = new JsonParser().parse(Steps.menuWithSecond("Live", false, "Live Blog", "http://news.example/fx16_api_v1/text_news/?limit=5")).getAsJsonArray();
        for (JsonElement main : menu) {
            for (JsonElement sub : main.getAsJsonObject().getAsJsonArray("sub_menu")) {
                if (sub.getAsJsonObject().get("id").getAsInt() == 99) {
                    sub.getAsJsonObject().addProperty("sub_menu_action", "Text News");
                    sub.getAsJsonObject().addProperty("order", 3);
                }
            }
        }
        Device.server().setData("menu", menu.toString());
        LiveTvActivity first = fromDrawer(Device.start(), "Live", null);
        assertEquals(Arrays.asList("Live TV", "Live Radio", "Live Blog"), JobRun.pages(first));

        // A second activity is built from the same intent and recreated, so its pages are the
        // restored ones rather than freshly created ones.
        LiveTvActivity live = Robolectric.buildActivity(LiveTvActivity.class, first.getIntent()).setup().recreate().get();
        View videoPage = page(live, LiveTvFragment.class).getView();
        assertTrue(Device.idleUntil(() -> "FX16 Live".equals(text(videoPage, R.id.live_tv_heading))));
        videoPage.findViewById(R.id.img_video).performClick();
        ((TabLayout) live.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals(ShadowVideoView.PAUSE, shadowOf((VideoView) videoPage.findViewById(R.id.live_news)).getCurrentVideoState());
    }

    /**
     * J21 on a slow stream, the radio first of more Live tabs than the pager keeps: the page shows while the stream
     * prepares, "Read more" before playing leaves it playable, and a page left far behind releases its player; shown
     * again it loads anew, and releases a stream it cannot open.
     */
    @Test
    public void liveAudioPreparesAsideAndGoesWithItsPage() {
        DataSource radio = DataSource.toDataSource("http://media.example/live/radio.mp3");
        // A 5000 ms preparation delay keeps the first player in PREPARING while the page already
        // shows its heading.
        ShadowMediaPlayer.addMediaInfo(radio, new ShadowMediaPlayer.MediaInfo(60000, 5000));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created is collected in order, so players.get(0) is the first radio player
        // and players.get(1) the one made when the page returns.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
            players.add(shadow);
        });
        JsonArray menu = new JsonParser().parse(Steps.data("menu")).getAsJsonArray();
        for (JsonElement item : menu) {
            JsonArray tabs = item.getAsJsonObject().getAsJsonArray("sub_menu");
            if (item.getAsJsonObject().get("menu_name").getAsString().equals("Live")) {
                // Order 0 moves the radio tab to the front; the loop then appends copies of the
                // first TV tab with orders 3 to 5, giving five tabs in all.
                tabs.get(1).getAsJsonObject().addProperty("order", 0);
                for (int order = 3; order <= 5; order++) {
                    // The copy is taken from tabs.get(0) each pass, which stays the original TV
                    // tab because new tabs go to the end.
                    JsonObject tv = tabs.get(0).getAsJsonObject().deepCopy();
                    tv.addProperty("order", order);
                    tv.addProperty("sub_menu_name", "TV " + order);
                    tabs.add(tv);
                }
            }
        }
        Device.server().setData("menu", menu.toString());
        LiveTvActivity live = fromDrawer(Device.start(), "Live", null);
        AudioLiveFragment audio = page(live, AudioLiveFragment.class);
        assertTrue(Device.idleUntil(() -> "FX16 Radio".equals(text(audio.getView(), R.id.an_heading_tv))));
        assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(0).getState());
        // The play control only appears once preparation ends.
        assertTrue(Device.idleUntil(() -> audio.getView().findViewById(R.id.play_image).getVisibility() == View.VISIBLE));
        // "Read more" is opened and its screen consumed before playing, to check the prepared
        // player is still playable afterwards.
        audio.getView().findViewById(R.id.full_screen_layout).performClick();
        Device.next(live);
        audio.getView().findViewById(R.id.play_image).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        TabLayout tabs = live.findViewById(R.id.tabLayout);
        // Selecting tabs 1 to 4 in turn moves four pages away from the radio, beyond what the
        // pager keeps, so its view is destroyed and its player released.
        for (int tab = 1; tab <= 4; tab++) {
            tabs.getTabAt(tab).select();
        }
        assertTrue(Device.idleUntil(() -> audio.getView() == null));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // The next attempt to open the radio source throws, so the page rebuilt on returning to
        // tab 0 releases its new player.
        ShadowMediaPlayer.addException(radio, new IOException("unreachable"));
        tabs.getTabAt(0).select();
        assertTrue(Device.idleUntil(() -> audio.getView() != null && "FX16 Radio".equals(text(audio.getView(), R.id.an_heading_tv))));
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    /** J19 after a failed load: Retry shows the stream's details and brings "Read full description" back. */
    @Test
    public void retryAfterAFailedLoadShowsTheDescriptionLink() {
        // An empty object in place of the stream's data makes the first load fail and show Retry.
        Device.server().setData("live_tv", "{}");
        LiveTvActivity live = fromDrawer(Device.start(), "Live", null);
        View page = page(live, LiveTvFragment.class).getView();
        assertTrue(Device.idleUntil(() -> page.findViewById(R.id.retry_tv).getVisibility() == View.VISIBLE));
        // With no details loaded, the description link stays hidden until a successful retry.
        assertEquals(View.GONE, page.findViewById(R.id.full_screen_layout).getVisibility());
        Device.server().setData("live_tv", Steps.data("live_tv"));
        page.findViewById(R.id.retry_tv).performClick();
        assertTrue(Device.idleUntil(() -> "FX16 Live".equals(text(page, R.id.live_tv_heading))));
        assertEquals(View.VISIBLE, page.findViewById(R.id.full_screen_layout).getVisibility());
    }
}
