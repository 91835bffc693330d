/*
 * Robolectric tests that launch the app at SplashActivity against the stub server and check
 * registration, saved settings, offline handling and update prompts. Device.start runs a launch
 * through to the first section, while JobRun.splash builds the splash alone and can answer the
 * permission request. JobRun records each queued request, which lets tests count registrations,
 * visit logs and menu requests. Tests change conditions by replacing stub data through run, by
 * clearing the shadow ConnectivityManager's active network, by making the server fail, or by
 * holding the server's monitor so that nothing is answered.
 */
package com.fx16.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.fx16.Device;
import com.fx16.R;
import com.fx16.activities.GenericViewPagerActivity;
import com.fx16.activities.SplashActivity;
import com.fx16.utils.Fx16DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J0/J1 launch and J2 upgrade, from SplashActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    /**
     * Per-test recorder; setData on it keeps versions and menu changes from outliving the test.
     */
    private JobRun run;

    @Before
    public void setUp() throws Exception {
        // Must exist before any launch so the first registration request is recorded.
        run = new JobRun();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    /** J1: one registration, after the permission answer, with the location it allows and over https; settings and menu saved; section of order 1 open. */
    @Test
    public void launchRegistersUserSavesSettingsAndOpensFirstSection() {
        // A known GPS location is set up before launch so the registration can carry its latitude
        // of 28.6.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6);
        here.setLongitude(77.2);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled as well as given a last location, both on the shadow
        // LocationManager.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity first = Device.start();

        // Waits for four values saved from server answers: the user, the Audio Static deeplink,
        // the share details and the banner.
        assertTrue(Device.idleUntil(() -> Fx16DataManager.getUser() != null && !Fx16DataManager.getDeeplinkUrl("Audio Static").isEmpty()
                && !Fx16DataManager.getShareDetails().isEmpty() && !Fx16DataManager.getBannerResponse().isEmpty()));
        List<String> registrations = run.sent("register_user");
        assertEquals(1, registrations.size());
        assertTrue(registrations.get(0), registrations.get(0).contains("latitude=28.6"));
        // Records read "METHOD url body", so this checks both the POST method and the https
        // scheme.
        assertTrue(registrations.get(0), registrations.get(0).startsWith("POST https://"));
        assertTrue(Fx16DataManager.isUserPosted());
        // The deeplink template is saved as served, its $RESOURCE_ID placeholder kept.
        assertEquals("http://news-api.example/fx16_api_v1/text_news/$RESOURCE_ID/", Fx16DataManager.getDeeplinkUrl("Text News"));
        assertTrue(Fx16DataManager.getMenuResponse().contains("Latest"));
        assertEquals(GenericViewPagerActivity.class, first.getClass());
        // pages lists titles from the selected one, so Latest is expected to be shown.
        assertEquals(Arrays.asList("Latest", "Sports"), JobRun.pages(first));
    }

    /** S1: permission granted at an earlier launch whose registration failed; then a known user's launch logs the visit, which the server counts. */
    @Test
    public void laterLaunchesRegisterAfterAFailedOneAndLogTheKnownUsersVisit() {
        // Granting permissions up front means neither launch waits on the permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(GenericViewPagerActivity.class, Device.start().getClass());
        assertTrue(Device.idleUntil(() -> Fx16DataManager.getUser() != null));
        String id = Fx16DataManager.getUser().getUserId();
        // The server's visit count before the second launch, so exactly one increase can be
        // checked.
        int visits = Device.server().userRecord(id).get("visits").getAsInt();

        // splash(false) answers no permission prompt, since none is asked.
        assertEquals(GenericViewPagerActivity.class, Device.next(JobRun.splash(false)).getClass());
        // Still one registration across both launches: the known user is not registered again.
        assertEquals(1, run.sent("register_user").size());
        assertEquals(1, run.sent("user_visit_log/" + id + "/").size());
        // The server must count the logged visit once, from the baseline read above.
        assertTrue(Device.idleUntil(() -> Device.server().userRecord(id).get("visits").getAsInt() == visits + 1));
    }

    /** Offline, "Go offline" opens the saved menu; online with the menu request failing, the saved menu is used too. */
    @Test
    public void savedMenuServesOfflineAndWhenTheMenuRequestFails() {
        Device.start();
        // The first launch must post the user, and with that save the menu the offline launches
        // rely on.
        assertTrue(Device.idleUntil(() -> Fx16DataManager.isUserPosted()));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be brought back for the second half.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashActivity splash = JobRun.splash(false);
        // The dialog the offline splash shows; its Go offline row is visible because a menu is
        // saved.
        TextView goOffline = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.go_offline_tv);
        assertEquals(View.VISIBLE, goOffline.getVisibility());
        goOffline.performClick();
        assertEquals(Arrays.asList("Latest", "Sports"), JobRun.pages(Device.next(splash)));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        JobRun.serverDown();
        // Online but with every request failing, the splash must still open the saved menu's
        // sections.
        assertEquals(Arrays.asList("Latest", "Sports"), JobRun.pages(Device.next(JobRun.splash(false))));
    }

    /** Offline with no saved menu: the no-internet dialog has only OK, which closes the app. */
    @Test
    public void offlineWithoutSavedMenuOnlyClosesTheApp() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No network, and this test saves no menu before launching.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashActivity splash = JobRun.splash(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.no_internet), ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        // With no saved menu, Go offline is hidden and OK is the only way on.
        assertEquals(View.GONE, dialog.findViewById(R.id.go_offline_tv).getVisibility());
        dialog.findViewById(R.id.ok_tv).performClick();
        assertTrue(Device.idleUntil(splash::isFinishing));
    }

    /** Offline with an unreadable saved menu, "Go offline" shows the error dialog, and the splash closes once the user has closed it. */
    @Test
    public void offlineUnreadableSavedMenuErrorStaysUntilClosed() {
        // A cut-off JSON string is saved as the menu, so it exists but cannot be parsed.
        Fx16DataManager.saveMenuResponse("{\"objects\": [{\"menu_name\": \"Latest\"");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashActivity splash = JobRun.splash(true);
        Dialog offline = ShadowDialog.getLatestDialog();
        offline.findViewById(R.id.go_offline_tv).performClick();
        // The error dialog replaces the offline one; waiting for a different dialog keeps the old
        // one from passing.
        assertTrue(Device.idleUntil(() -> ShadowDialog.getLatestDialog() != offline));
        // The splash must stay open while the error is shown and close only after OK.
        assertFalse(splash.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        assertTrue(Device.idleUntil(splash::isFinishing));
    }

    /** Back on the splash before the app's version is checked: no menu is asked for and no section opens later. */
    @Test
    public void splashClosedWhileLoadingOpensNothingLater() {
        ActivityController<SplashActivity> start;
        SplashActivity splash;
        // Holding the server's monitor keeps it from answering, so the splash is backed out of and
        // destroyed before any reply arrives.
        synchronized (Device.server()) { // the server answers nothing while this is held
            start = Robolectric.buildActivity(SplashActivity.class).setup();
            splash = start.get();
            Device.answerPermissions(splash);
            splash.onBackPressed();
            start.pause().stop().destroy();
        }
        // After release, waits until the single update check is sent and nothing for updates or
        // menus is still pending.
        assertTrue(Device.idleUntil(() -> run.sent("get_app_update_details").size() == 1
                && run.answered("get_app_update_details") && run.answered("get_menu_items")));
        // No menu request may ever be queued once the splash is gone.
        assertTrue(run.sent("get_menu_items").isEmpty());
        // Nor may the destroyed splash start any activity later.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** S3: an empty menu shows the error dialog, and the splash closes only once the user has closed it. */
    @Test
    public void emptyMenuErrorStaysUntilClosed() {
        // An empty menu array, restored by close after the test.
        run.setData("menu", "[]");
        SplashActivity splash = JobRun.splash(true);
        assertTrue(Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        // The splash stays open while the error dialog is shown.
        assertFalse(splash.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        assertTrue(Device.idleUntil(splash::isFinishing));
    }

    /** J2: a newer normal update asks first; "Later" goes on to the menu. */
    @Test
    public void normalUpdateAsksAndLaterGoesOnToTheMenu() {
        // A single version entry of 22 marked as a normal update, with the message the dialog must
        // show.
        run.setData("versions", "[{\"playstore_app_version\":22,\"update_type\":\"Normal update\",\"message\":\"Version 2.2 is out.\"}]");
        SplashActivity splash = JobRun.splash(true);
        assertTrue(Device.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2.2 is out.", shadowOf(dialog).getMessage().toString());
        // The negative button is the Later choice, after which the launch goes on to the first
        // section.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(GenericViewPagerActivity.class, Device.next(splash).getClass());
    }

    /** A forced update offers only "Update Now", which opens the store page and closes the splash. */
    @Test
    public void forcedUpdateOnlyOpensTheStore() {
        // The same version marked as a forced update.
        run.setData("versions", "[{\"playstore_app_version\":22,\"update_type\":\"Force update\",\"message\":\"Please update.\"}]");
        SplashActivity splash = JobRun.splash(true);
        assertTrue(Device.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With the negative button gone and the dialog not cancelable, Update Now is the only way
        // out.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.idleUntil(splash::isFinishing));
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Same store URL as the Rate App row uses.
        assertEquals("https://play.google.com/store/apps/details?id=com.fx16&hl=en", store.getDataString());
    }

    /** S3: offline, "Update Now" shows the error dialog, and the splash closes only once the user has closed it. */
    @Test
    public void updateNowOfflineErrorStaysUntilClosed() {
        run.setData("versions", "[{\"playstore_app_version\":22,\"update_type\":\"Force update\",\"message\":\"Please update.\"}]");
        SplashActivity splash = JobRun.splash(true);
        assertTrue(Device.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // The network is dropped only after the update dialog is shown, so the tap itself happens
        // offline.
        shadowOf((ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a newer dialog than the update prompt, which is the error dialog.
        assertTrue(Device.idleUntil(() -> ShadowDialog.getLatestDialog() != update));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // The splash must not close before the user dismisses the error.
        assertFalse(splash.isFinishing());
        error.findViewById(R.id.ok_tv).performClick();
        assertTrue(Device.idleUntil(splash::isFinishing));
    }
}
