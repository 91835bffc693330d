/*
 * Tests NotificationActivity's category switches and the first screen's images-off reminder
 * against the stub server. setUp opens a JobRun and tearDown closes it. Each test uses run.sent
 * and run.answered to see the requests it caused, and run.setData to change a server answer before
 * the app asks for it. startAndRegister waits until a user is stored. The switches and category
 * helpers find toggles by their text, but only after the list has been laid out. Kept settings are
 * checked by building a new NotificationActivity, which has to load them again.
 */
package com.fx16.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.fx16.Device;
import com.fx16.R;
import com.fx16.activities.NotificationActivity;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J6 notification preferences and J7 the daily load-images reminder. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private JobRun run;

    @Before
    public void setUp() throws Exception {
        // A new JobRun for each test, so the requests of one test are not counted in the next.
        run = new JobRun();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    /**
     * Returns the stored user's id; imagesOffReminderTurnsThemOn matches it in a request path.
     */
    private String startAndRegister() {
        Device.start();
        // Registration is treated as done once a user is stored; before that getUserId would be
        // called on null.
        assertTrue(Device.idleUntil(() -> Fx16DataManager.getUser() != null));
        return Fx16DataManager.getUser().getUserId();
    }

    /** The category switches of the screen once the user's categories are in, by their text. */
    private static List<SwitchCompat> switches(Activity screen) {
        final ListView list = (ListView) screen.findViewById(R.id.notification_list);
        // The adapter is set only once the user's categories have come, so wait for it before
        // laying out.
        assertTrue(Device.idleUntil(() -> list.getAdapter() != null));
        // A ListView makes its child rows only on layout; without this pass getChildCount would be
        // 0 and no switch found.
        JobRun.layout(screen);
        List<SwitchCompat> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            SwitchCompat toggle = (SwitchCompat) list.getChildAt(i).findViewById(R.id.menu_switch);
            // Rows without a menu_switch, such as section headers, are skipped. Only rows laid out
            // on screen are searched.
            if (toggle != null) {
                out.add(toggle);
            }
        }
        return out;
    }

    private static SwitchCompat category(Activity screen, String name) {
        for (SwitchCompat toggle : switches(screen)) {
            if (toggle.getText().toString().equals(name)) {
                return toggle;
            }
        }
        // A name that matches no switch fails the test by name instead of returning null.
        throw new AssertionError("no category " + name);
    }

    /** J6: the drawer's Notification row opens the user's categories; a switched one is sent and kept. */
    @Test
    public void notificationRowOpensCategoriesAndASwitchIsKept() {
        startAndRegister();
        // splash(false) followed by Device.next gives the first screen, whose drawer has the
        // Notification row.
        Activity first = Device.next(JobRun.splash(false));
        JobRun.tapDrawer(first, "Notification");
        NotificationActivity prefs = Device.next(first);
        SwitchCompat business = category(prefs, "Business");
        assertFalse(business.isChecked());

        business.performClick();

        // Wait for the request that turns business on and for its answer, so the fresh screen
        // below loads the new value.
        assertTrue(Device.idleUntil(() -> run.sent("set_notification_preference").stream().anyMatch(
                s -> s.contains("category_slug_name=business") && s.contains("push_notice_flag=true"))
                && run.answered("set_notification_preference")));
        // A newly built screen must show Business on, proving the switch was kept and not just
        // drawn checked.
        assertTrue(category(Robolectric.buildActivity(NotificationActivity.class).setup().get(), "Business").isChecked());
    }

    /** The master switch turns every category off and locks them; the server keeps it for the next visit. */
    @Test
    public void masterSwitchTurnsAllCategoriesOffAndItIsKept() {
        startAndRegister();
        NotificationActivity prefs = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(category(prefs, "Politics").isChecked());

        prefs.findViewById(R.id.all_switch).performClick();

        for (SwitchCompat toggle : switches(prefs)) {
            assertFalse(toggle.getText() + " on", toggle.isChecked());
            // Locked means the category switches can no longer be clicked while the master switch
            // is off.
            assertFalse(toggle.getText() + " clickable", toggle.isClickable());
        }
        assertTrue(Device.idleUntil(() -> run.sent("set_notification_preference").stream().anyMatch(
                s -> s.contains("section=all") && s.contains("push_notice_flag=false")) && run.answered("set_notification_preference")));
        // A second screen checks that both the master switch and a category come back off.
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertFalse(category(again, "Politics").isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.all_switch)).isChecked());
    }

    /** A user with a single category: its one section and switch show, and the master switch still turns it off (find 9). */
    @Test
    public void singleCategoryListShowsAndTurnsOff() {
        // Replaces the server's preference data before startAndRegister, so that the app loads a
        // single section with one category.
        run.setData("notification_preferences", "{\"global_notification_flag\": true, \"breaking_news\": [{\"category_display_name\": "
                + "\"Breaking News\", \"category_slug_name\": \"breaking-news\", \"push_notice_flag\": true}]}");
        startAndRegister();
        NotificationActivity prefs = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(category(prefs, "Breaking News").isChecked());

        prefs.findViewById(R.id.all_switch).performClick();

        // With only one category, the master switch must still reach that single switch.
        assertFalse(category(prefs, "Breaking News").isChecked());
    }

    /** J7: with images off the first screen reminds; "turn on" saves images on and sends the flag. */
    @Test
    public void imagesOffReminderTurnsThemOn() throws Exception {
        String id = startAndRegister();
        User user = Fx16DataManager.getUser();
        user.setLoadNewsImageFlag(false);
        Fx16DataManager.saveUser(user);
        // 86400000 ms is 24 hours, so the last history date is a day old and the daily reminder is
        // due.
        Fx16DataManager.saveHistoryDate(System.currentTimeMillis() - 86400000L); // images turned off yesterday

        Device.next(JobRun.splash(false));
        Dialog reminder = ShadowDialog.getLatestDialog();
        // The dialog shown must be the load-images reminder and not some other dialog.
        assertEquals(reminder.getContext().getString(R.string.load_image_reminder),
                ((TextView) reminder.findViewById(R.id.dialog_text)).getText().toString());
        reminder.findViewById(R.id.ok_tv).performClick();

        // The request path carries the user's id and the new flag, for example
        // set_load_news_image_flag/<id>/true.
        assertTrue(Device.idleUntil(() -> !run.sent("set_load_news_image_flag/" + id + "/true").isEmpty()));
        // The stored user must also have images on, not only the server.
        assertTrue(JobRun.storedUser().isLoadNewsImageFlag());
    }

    /** "Not now" keeps images off, and the reminder is not shown again the same day. */
    @Test
    public void notNowKeepsImagesOffAndTheReminderWaitsADay() throws Exception {
        startAndRegister();
        User user = Fx16DataManager.getUser();
        user.setLoadNewsImageFlag(false);
        Fx16DataManager.saveUser(user);
        Fx16DataManager.saveHistoryDate(System.currentTimeMillis() - 86400000L); // images turned off yesterday

        Device.next(JobRun.splash(false));
        final Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.cancel_tv).performClick();
        assertTrue(Device.idleUntil(() -> !reminder.isShowing()));
        assertFalse(JobRun.storedUser().isLoadNewsImageFlag());
        // No flag request may be sent at all for "Not now".
        assertTrue(run.sent("set_load_news_image_flag").isEmpty());

        Device.next(JobRun.splash(false));
        // Reopening the same day makes no new dialog, so the latest one is still the reminder that
        // was dismissed.
        assertSame(reminder, ShadowDialog.getLatestDialog());
    }
}
