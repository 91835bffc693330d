/*
 * Robolectric tests for the drawer's HELP rows: feedback, rate app and about. Feedback and about
 * either start from Device.start and tap the drawer, or build their activity directly. JobRun
 * records requests so the feedback post and its absence on refused input can be checked, and
 * serverDown makes every request fail to show the about text saved from an earlier visit. Dialogs
 * are read through the shared dialog_text view and closed through ok_tv.
 */
package com.fx16.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fx16.Device;
import com.fx16.R;
import com.fx16.activities.AboutActivity;
import com.fx16.activities.FeedbackActivity;
import com.fx16.utils.Fx16DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 feedback, J9 rate app and J10 about us, from the drawer's HELP rows. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    /**
     * The about text the stub server serves; both about tests compare against it exactly, newline
     * included.
     */
    private static final String ABOUT = "FX16 brings you news, videos, audio, weather and live TV, all in one app.\nWrite to us through Feedback.";

    private JobRun run;

    @Before
    public void setUp() throws Exception {
        run = new JobRun();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    /**
     * Reads the message view of the app's dialog layout; throws if the dialog has no such view.
     */
    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString();
    }

    /**
     * Every call sets all three fields before submitting, so values from a previous call never
     * carry over.
     */
    private static void fill(Activity feedback, String message, String email, String phone) {
        ((EditText) feedback.findViewById(R.id.feedback_msg)).setText(message);
        ((EditText) feedback.findViewById(R.id.email_id_et)).setText(email);
        ((EditText) feedback.findViewById(R.id.phone_number_et)).setText(phone);
        feedback.findViewById(R.id.submit_feedback).performClick();
    }

    /** J8: a filled form posts with the user's id and thanks; OK closes the screen. */
    @Test
    public void feedbackPostsAndThanks() {
        Activity first = Device.start();
        // The user id is assigned only after registration, so reading it earlier would fail.
        assertTrue(Device.idleUntil(() -> Fx16DataManager.getUser() != null));
        String id = Fx16DataManager.getUser().getUserId();
        JobRun.tapDrawer(first, "Feedback");
        FeedbackActivity feedback = Device.next(first);

        fill(feedback, "Love the weather tab", "reader@mail.example", "9876543210");

        assertTrue(Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(feedback.getString(R.string.feedback_submitted), text(ShadowDialog.getLatestDialog()));
        assertEquals(1, run.sent("user_feedback").size());
        // The full request record is the failure message; the body must hold the user id and the
        // message as adjacent JSON fields in that order.
        assertTrue(run.sent.toString(), run.sent("user_feedback").get(0).contains("\"user\":\"" + id + "\",\"feedback\":\"Love the weather tab\""));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        // OK on the thank-you dialog is expected to finish the feedback screen.
        assertTrue(Device.idleUntil(feedback::isFinishing));
    }

    /** An empty message, a malformed e-mail and a phone that is not ten digits are each refused with their message. */
    @Test
    public void feedbackRefusesEmptyMessageBadEmailAndShortPhone() {
        // Built directly, without the drawer or a user, since no input here should reach the
        // server.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Only the message is empty, so its message must be the one shown.
        fill(feedback, "", "reader@mail.example", "9876543210");
        assertEquals(feedback.getString(R.string.enter_feedback_msg), ShadowToast.getTextOfLatestToast());
        // A cut-off e-mail with an empty phone must show the e-mail message.
        fill(feedback, "Hi", "reader@", "");
        assertEquals(feedback.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
        // Here an empty e-mail passes and the five-digit phone is refused.
        fill(feedback, "Hi", "", "98765");
        assertEquals(feedback.getString(R.string.enter_valid_phone_number), ShadowToast.getTextOfLatestToast());
        assertTrue(run.sent("user_feedback").isEmpty());
    }

    /** J9: Rate App opens the app's store page; offline it shows the error dialog instead. */
    @Test
    public void rateAppOpensTheStorePage() {
        Activity first = Device.start();
        JobRun.tapDrawer(first, "Rate App");
        // getNextStartedActivity consumes the intent, so the null check after the second tap sees
        // only what that tap started.
        Intent store = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fx16&hl=en", store.getDataString());

        // No active network: the same row must start nothing and show the error dialog.
        shadowOf((ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        JobRun.tapDrawer(first, "Rate App");
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals(first.getString(R.string.error_message), text(ShadowDialog.getLatestDialog()));
    }

    /** J10: About Us shows the server's text and the app's version. */
    @Test
    public void aboutUsShowsServerTextAndVersion() {
        Activity first = Device.start();
        JobRun.tapDrawer(first, "About Us");
        final AboutActivity about = Device.next(first);
        final TextView text = (TextView) about.findViewById(R.id.about_tv);
        // The text arrives from the server, so the test idles until it matches rather than reading
        // it at once.
        assertTrue(Device.idleUntil(() -> ABOUT.equals(text.getText().toString())));
        assertEquals("Version : 2.1", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    /** Without the server, About Us shows the text saved at the last visit, and says the network failed. */
    @Test
    public void aboutUsShowsSavedTextWithoutServer() {
        // The first, online visit lets the app save the text for later visits.
        final TextView online = (TextView) Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(R.id.about_tv);
        assertTrue(Device.idleUntil(() -> ABOUT.equals(online.getText().toString())));

        // Every request now gets a 404, and close undoes this after the test.
        JobRun.serverDown();
        AboutActivity offline = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Read straight after setup, before any failure is answered, so the saved text must be
        // shown at once.
        assertEquals(ABOUT, ((TextView) offline.findViewById(R.id.about_tv)).getText().toString());
        assertTrue(Device.idleUntil(() -> offline.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast())));
        // After the network-error toast the saved text must still be there; a failed request must
        // not clear it.
        assertEquals(ABOUT, ((TextView) offline.findViewById(R.id.about_tv)).getText().toString());
    }
}
