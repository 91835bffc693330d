/*
 * Robolectric tests that start the app at its first screen through Device.start, then drive the
 * navigation drawer with JobRun's helpers. They check which activity each row opens, the
 * main_menu_order extra on its intent and the titles of its pager, and what the night-mode switch
 * does to the stored user, the server and the screens' colours. A new JobRun is built before each
 * test and closed after it. Tests that read or toggle the user first idle until Fx16DataManager
 * returns one.
 */
package com.fx16.jobs;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fx16.Device;
import com.fx16.R;
import com.fx16.fragments.TextNewsFragment;
import com.fx16.utils.Fx16DataManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J3 drawer navigation and J4 night mode, from the first screen the app opens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    /**
     * Per-test recorder of queued requests; also the only way a test should change stub data, so
     * that close can restore it.
     */
    private JobRun run;

    @Before
    public void setUp() throws Exception {
        // The constructor clears the cached user and registers for request events, so it must run
        // before the app starts or early requests go unrecorded.
        run = new JobRun();
    }

    @After
    public void tearDown() throws Exception {
        // Removes the listener and restores any stub data replaced through setData; without this a
        // changed menu would carry into the next test.
        run.close();
    }

    /** J3: each server row and sub-menu child opens its section's screen with its pages, the chosen one shown. */
    @Test
    public void drawerRowsOpenTheirSections() {
        // Every row below is tapped from this same screen, and Device.next(first) takes the
        // activity it started next.
        Activity first = Device.start();
        // Columns: drawer label, expected activity simple name, expected main_menu_order and page
        // titles joined by commas, the selected one first. Notifications expects "" because pages
        // returns an empty list when no ViewPager is found, and joining an empty list gives "".
        Object[][] rows = {
                {"Latest", "GenericViewPagerActivity", 1, "Latest"},
                {"Sports", "GenericViewPagerActivity", 1, "Sports"},
                {"Videos", "GenericViewPagerActivity", 2, "Top Videos"},
                {"Audio", "GenericViewPagerActivity", 3, "Podcasts"},
                {"Breaking", "GenericViewPagerActivity", 4, "Breaking News"},
                {"Live", "LiveTvActivity", 5, "Live TV,Live Radio"},
                {"Weather", "WeatherActivity", 6, "Delhi"},
                {"Tweets", "TwitterMessagesActivity", 7, "Tweets"},
                {"Notifications", "NotificationCenterActivity", 8, ""},
        };
        for (Object[] row : rows) {
            JobRun.tapDrawer(first, (String) row[0]);
            Activity section = Device.next(first);
            assertEquals(row[0] + " opens", row[1], section.getClass().getSimpleName());
            // The default 0 makes a missing extra fail against every expected order, all of which
            // are 1 or more.
            assertEquals(row[0] + " order", row[2], section.getIntent().getIntExtra("main_menu_order", 0));
            assertEquals(row[0] + " pages", row[3], String.join(",", JobRun.pages(section)));
        }
    }

    /**
     * Menus the stub server does not serve: a main item with no sub-menus has no row, and the rows after it still
     * open their own sections (S5); a child whose action differs from its group's first switches to night mode (S7).
     */
    @Test
    public void unusualMenusStillOpenAndSwitchTheRightSections() throws Exception {
        // Reads the stub server's own menu file, relative to the working directory, so the test
        // only adds to the served data.
        JsonArray menu = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data/menu.json")), "UTF-8")).getAsJsonArray();
        // Appends a main item "Soon" with an empty sub_menu: it must get no drawer row, and the
        // rows after it must still open their own sections (S5).
        menu.add(new JsonParser().parse("{\"id\":90,\"order\":0,\"menu_name\":\"Soon\",\"menu_image\":\"\",\"is_collapsible\":false,\"sub_menu\":[]}"));
        // Copies the first child of the second main item, so the clone keeps that child's action
        // while the original stays untouched in its own group.
        JsonObject clips = menu.get(1).getAsJsonObject().getAsJsonArray("sub_menu").get(0).getAsJsonObject().deepCopy();
        clips.addProperty("order", 3);
        clips.addProperty("sub_menu_name", "Clips");
        // The clone goes into the first item's group as its third child, so its action differs
        // from that group's first child (S7).
        menu.get(0).getAsJsonObject().getAsJsonArray("sub_menu").add(clips);
        // Through run so close restores the menu afterwards.
        run.setData("menu", menu.toString());
        Activity first = Device.start();
        assertTrue(Device.idleUntil(() -> Fx16DataManager.getUser() != null));

        // Videos must still open order 2 with only its own page, showing that the clone did not
        // disturb its source group.
        JobRun.tapDrawer(first, "Videos");
        Activity videos = Device.next(first);
        assertEquals(2, videos.getIntent().getIntExtra("main_menu_order", 0));
        assertEquals(Collections.singletonList("Top Videos"), JobRun.pages(videos));

        JobRun.tapDrawer(first, "Clips");
        Activity clipsScreen = Device.next(first);
        assertEquals(Collections.singletonList("Clips"), JobRun.pages(clipsScreen));
        // The switch is flipped on the Clips screen; storedUser re-reads the preferences, so the
        // flag must have been saved, not only cached.
        JobRun.drawerRow(clipsScreen, "Night Mode").findViewById(R.id.menu_switch).performClick();
        assertTrue(JobRun.storedUser().isNightModeFlag());
    }

    /** J4 on screens the system recreated, whose pages were restored and not built anew: the switch reaches the shown text list and weather city. */
    @Test
    public void nightModeSwitchReachesRestoredPages() throws Exception {
        // The first screen is rebuilt from saved state, so its pages come back restored and are
        // not made anew.
        Activity first = recreated(Device.start());
        assertTrue(Device.idleUntil(() -> Fx16DataManager.getUser() != null));
        RecyclerView list = Steps.visible(first, TextNewsFragment.class).getView().findViewById(R.id.lv_news);
        // Five rows arrive first; scrolling to the last one is then expected to grow the adapter
        // to seven, with row 4 bound.
        assertTrue(Device.idleUntil(() -> list.getAdapter().getItemCount() == 5));
        list.scrollToPosition(4);
        assertTrue(Device.idleUntil(() -> list.getAdapter().getItemCount() == 7 && list.findViewHolderForAdapterPosition(4) != null));
        JobRun.drawerRow(first, "Night Mode").findViewById(R.id.menu_switch).performClick();
        int nightText = ContextCompat.getColor(first, R.color.transparent_white);
        // One layout and draw pass lets the list rebind its visible rows in the new colours.
        JobRun.layout(first);
        assertEquals(nightText, ((TextView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tvNewsText)).getCurrentTextColor());

        JobRun.tapDrawer(first, "Weather");
        // A second recreated screen: its switch starts from the stored flag, which is now on, so
        // one click turns it off.
        Activity weather = recreated(Device.next(first));
        JobRun.drawerRow(weather, "Night Mode").findViewById(R.id.menu_switch).performClick();
        assertFalse(JobRun.storedUser().isNightModeFlag());
    }

    /** The screen as the system brings it back after recreating it (e.g. after a configuration change). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T recreated(T screen) {
        // A fresh controller with the screen's class and intent; setup runs it to resumed and
        // recreate destroys and rebuilds it with saved state. The screen passed in is left as it
        // was.
        ActivityController<T> again = Robolectric.buildActivity((Class<T>) screen.getClass(), screen.getIntent()).setup();
        again.recreate();
        // Returns the rebuilt instance, not the one passed in.
        return again.get();
    }

    /** J4: the switch sends the flag, saves the user and turns this screen and the next ones, a video's detail too, to night colours. */
    @Test
    public void nightModeSwitchSendsSavesAndRecoloursScreens() throws Exception {
        Activity first = Device.start();
        assertTrue(Device.idleUntil(() -> Fx16DataManager.getUser() != null));
        // Needed for the URL of the flag request, which carries the user id and the new value.
        String id = Fx16DataManager.getUser().getUserId();
        int night = Color.parseColor("#212121");
        // Drawer rows use a resource colour, while pagers and lists use the fixed #212121.
        int nightRow = ContextCompat.getColor(first, R.color.night_mode_color);

        JobRun.drawerRow(first, "Night Mode").findViewById(R.id.menu_switch).performClick();

        // The request counts only once it is queued with this exact path part.
        assertTrue(Device.idleUntil(() -> !run.sent("set_night_mode_flag/" + id + "/true").isEmpty()));
        assertTrue(JobRun.storedUser().isNightModeFlag());
        // backdrop walks up to the nearest ColorDrawable background, so the pager passes if it or
        // any parent is painted.
        assertEquals(night, JobRun.backdrop(JobRun.pager(first)));
        assertEquals(nightRow, JobRun.backdrop(JobRun.drawerRow(first, "Videos")));
        // The Videos screen opens after the switch and must already start in night colours.
        JobRun.tapDrawer(first, "Videos");
        Activity videos = Device.next(first);
        assertEquals(night, JobRun.backdrop(JobRun.pager(videos)));
        assertEquals(night, JobRun.backdrop(videos.findViewById(R.id.lvVideo)));
        assertEquals(nightRow, JobRun.backdrop(JobRun.drawerRow(videos, "Audio")));

        RecyclerView grid = videos.findViewById(R.id.lvVideo);
        assertTrue(Device.idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null));
        // Opening the first video checks that the detail screen also picks up night mode for its
        // heading, date and content.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Device.next(videos);
        for (int textId : new int[] {R.id.vn_heading_tv, R.id.vn_published_date_tv, R.id.vn_content}) {
            assertEquals(ContextCompat.getColor(first, R.color.transparent_white), ((TextView) detail.findViewById(textId)).getCurrentTextColor());
        }
    }
}
