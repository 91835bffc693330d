/*
 * Drives the notification center and push handling through Robolectric. The first test opens the
 * center from the drawer with Steps.fromDrawer, pages its list, shares one item and opens several,
 * while a JobRun records the requests the app sends to the stub server. The push tests hand
 * RemoteMessages to MyFirebaseMessageService through push() and read the result back through
 * posted(). Device.start() brings up the first screen; the splash test skips that call, so no menu
 * has been saved when its push arrives.
 */
package com.fx16.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.fx16.Device;
import com.fx16.R;
import com.fx16.activities.AudioDetailActivity;
import com.fx16.activities.GenericViewPagerActivity;
import com.fx16.activities.NotificationCenterActivity;
import com.fx16.activities.SplashActivity;
import com.fx16.activities.TextNewsDetailActivityNew;
import com.fx16.activities.VideoNewsDetailActivity;
import com.fx16.fcm.MyFirebaseMessageService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.fx16.jobs.Steps.fromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27-J28: the notification center from the drawer, and push messages that open it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /** J27: the list pages to its end, each page once, shares a shareable item and opens video, text, audio and plain text items. */
    @Test
    public void centerListsSharesAndOpensItems() throws Exception {
        JobRun run = new JobRun();
        NotificationCenterActivity center = fromDrawer(Device.start(), "Notifications", null);
        ListView list = center.findViewById(R.id.notification_list);
        // Wait for the first page's rows before scrolling, or setSelection would act on an empty
        // list.
        assertTrue(Device.idleUntil(() -> list.getChildCount() > 0));
        list.setSelection(4);
        // Selecting row 4 reaches the end of the first page; asking for row 4's view again mimics
        // it scrolling off and back while the next page is still loading.
        list.getAdapter().getView(4, null, list); // the last row shown again (scrolled off and back) before the next page has come
        assertTrue(Device.idleUntil(() -> list.getCount() >= 7 && run.answered("/notifications/")));
        // Exactly 7 means the next page was added once; had the repeated end-of-list asked for it
        // twice, its rows would be listed twice.
        assertEquals(7, list.getCount());
        list.setSelection(0);
        // Scroll back so that child 0 is row 0 for the share and click steps below.
        Device.idleUntil(() -> list.getFirstVisiblePosition() == 0);
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Send";
        // Only one app takes the plain-text share, so the started intent is expected to be the
        // ACTION_SEND itself. Steps.shareApps registers two apps so that a choice dialog lists
        // them.
        shadowOf(center.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        list.getChildAt(0).findViewById(R.id.layout_share).performClick();
        Intent share = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://fxapp.example/video/?id=1"));

        Intent video = clicked(center, list, 0);
        assertEquals(VideoNewsDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("/fx16_api_v1/video_news/1/", video.getStringExtra("video_detail_link"));
        Intent text = clicked(center, list, 1);
        assertEquals(TextNewsDetailActivityNew.class.getName(), text.getComponent().getClassName());
        assertEquals("Notification Center", text.getStringExtra("sub_menu_name_extra"));
        // The audio screen is built from the intent the click started and must fetch its heading
        // from the server, hence the wait.
        AudioDetailActivity audio = Robolectric.buildActivity(AudioDetailActivity.class, clicked(center, list, 2)).setup().get();
        assertTrue(Device.idleUntil(() -> "Cricket weekly".equals(Steps.text(audio.getWindow().getDecorView(), R.id.an_heading_tv))));
        // Row 3 is skipped; row 4 is the plain-text item, which opens the generic pager at menu
        // order 4.
        Intent plain = clicked(center, list, 4);
        assertEquals(GenericViewPagerActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals(4, plain.getIntExtra("main_menu_order", 0));
        run.close();
    }

    /** J28: a push posts its text, a repeat of a recent one is dropped, a new one makes an inbox; a tap opens the notification center. */
    @Test
    public void pushPostsOpensCenterAndDropsRepeats() {
        // Starting the app first saves a menu, so the tap opens the center rather than the splash
        // (compare the splash test below).
        Device.start();
        push("Budget passed");
        Notification single = posted();
        assertEquals("Budget passed", single.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(single.contentIntent).getSavedIntent();
        assertEquals(NotificationCenterActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(8, tap.getIntExtra("main_menu_order", 0));

        push("BUDGET PASSED");
        // A repeat that differs only in case is expected to be dropped: the posted text stays the
        // first one.
        assertEquals("Budget passed", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        push("Rain tonight");
        // A different body turns the single notification into an inbox summary counting both kept
        // pushes.
        assertEquals("2 new Notifications", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** S24: a push that comes before any menu is saved opens the splash. */
    @Test
    public void pushBeforeAnyMenuOpensSplash() {
        // No Device.start() here, so no menu has been saved when the push arrives.
        push("Welcome");
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    private static Intent clicked(NotificationCenterActivity center, ListView list, int position) {
        // The child index is relative to the first visible row, while the position and id passed
        // on are the absolute position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        // Each call takes the next started intent, so each click must be followed by exactly one
        // call.
        return shadowOf(center).getNextStartedActivity();
    }

    private static void push(String body) {
        // A new service is built for every push. The repeat in the second test must still be
        // dropped, so whatever is remembered has to outlive a single service instance.
        MyFirebaseMessageService service = Robolectric.buildService(MyFirebaseMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").addData("body", body).build());
    }

    private static Notification posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every push is read back from the same id 31292, so each later post is expected to
        // replace the earlier one.
        return shadowOf(manager).getNotification(31292);
    }
}
