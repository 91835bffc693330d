package com.fx16.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.fx16.Device;
import com.fx16.R;
import com.fx16.activities.FullImageActivity;
import com.fx16.activities.TwitterMessagesActivity;
import com.fx16.fragments.TwitterFragment;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.fx16.jobs.Steps.data;
import static com.fx16.jobs.Steps.fromDrawer;
import static com.fx16.jobs.Steps.menuWithSecond;
import static com.fx16.jobs.Steps.page;
import static com.fx16.jobs.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: the Tweets section, reached from the start through the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TwitterJobsTest {

    @After
    public void restoreServer() {
        Device.server().setData("menu", data("menu"));
        Device.server().setData("twitter", data("twitter"));
    }

    /** J24: the tweets list, its next page, a refresh with a newer tweet, a tweet's image opening full screen, and an offline pull that stops its spinner. */
    @Test
    public void tweetsPageRefreshAndOpenImage() {
        TwitterMessagesActivity tweets = fromDrawer(Device.start(), "Tweets", null);
        ListView list = page(tweets, TwitterFragment.class).getView().findViewById(R.id.twitter_list);
        assertTrue(Device.idleUntil(() -> list.getChildCount() > 0));
        assertEquals(5, list.getCount());
        list.setSelection(4);
        assertTrue(Device.idleUntil(() -> list.getCount() == 7));

        JsonArray items = new JsonParser().parse(data("twitter")).getAsJsonArray();
        JsonObject newer = items.get(6).getAsJsonObject().deepCopy();
        newer.addProperty("id", 8);
        newer.addProperty("publish_date_time", "2024-05-08T08:00:00");
        newer.addProperty("twitter_text", "Monsoon arrives early");
        items.add(newer);
        Device.server().setData("twitter", items.toString());
        list.setSelection(0);
        page(tweets, TwitterFragment.class).onRefresh();
        assertTrue(Device.idleUntil(() -> list.getCount() == 8 && "Monsoon arrives early".equals(text(list.getChildAt(0), R.id.twitter_msg))));

        list.getChildAt(0).findViewById(R.id.twitter_iv).performClick();
        Intent image = shadowOf(tweets).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://images.example/tweets/7.jpg", image.getStringExtra("image_url"));
        Steps.pullOffline(page(tweets, TwitterFragment.class));
    }

    /** J7 via J24: with images off, a tweet's image offers the reminder, and "Turn on" switches images back on. */
    @Test
    public void imageWithImagesOffOffersReminder() {
        TwitterMessagesActivity tweets = fromDrawer(Device.start(), "Tweets", null);
        User user = Fx16DataManager.getUser();
        user.setLoadNewsImageFlag(false);
        Fx16DataManager.saveUser(user);
        ListView list = page(tweets, TwitterFragment.class).getView().findViewById(R.id.twitter_list);
        assertTrue(Device.idleUntil(() -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.twitter_iv).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.ok_tv).performClick();
        Device.idleUntil(() -> false == reminder.isShowing());
        assertTrue(Fx16DataManager.getUser().isLoadNewsImageFlag());
        assertEquals(null, shadowOf(tweets).getNextStartedActivity());
    }

    /** Once the screen is recreated, as a rotation does, the night mode switch recolours the shown feed (find 30). */
    @Test
    public void recreatedScreenTakesNightMode() {
        TwitterMessagesActivity first = fromDrawer(Device.start(), "Tweets", null);
        TwitterMessagesActivity tweets = Robolectric.buildActivity(TwitterMessagesActivity.class, first.getIntent()).setup().recreate().get();
        ListView list = page(tweets, TwitterFragment.class).getView().findViewById(R.id.twitter_list);
        assertTrue(Device.idleUntil(() -> list.getChildCount() > 0));

        JobRun.drawerRow(tweets, "Night Mode").findViewById(R.id.menu_switch).performClick();

        JobRun.layout(tweets);
        assertEquals(ContextCompat.getColor(tweets, R.color.night_mode_color), JobRun.backdrop(list.getChildAt(0).findViewById(R.id.twitter_msg)));
    }

    /** S8: a feed chosen in the drawer's Tweets group lists that feed, not the group's first. */
    @Test
    public void drawerFeedShowsThatFeed() {
        Device.server().setData("menu", menuWithSecond("Tweets", true, "Hindi", "http://api.example/fx16_api_v1/twitter/?language=hi&limit=5"));
        Activity tweets = fromDrawer(Device.start(), "Tweets", "Hindi");
        TwitterFragment feed = page(tweets, TwitterFragment.class);
        assertTrue(Device.idleUntil(() -> "Nothing for Hindi".equals(text(feed.getView(), R.id.no_content))));
    }

    /** While the user's registration has no answer yet, Tweets opens from the drawer and lists. */
    @Test
    public void tweetsOpenBeforeRegistration() throws Exception {
        JobRun.storedUser(); // a new process has no cached user
        RequestQueue queue = Fx16RequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        RequestQueue.RequestEventListener unanswered = (request, event) -> {
            if (request.getUrl().contains("register_user")) {
                request.cancel();
            }
        };
        queue.addRequestEventListener(unanswered);
        try {
            TwitterMessagesActivity tweets = fromDrawer(Device.start(), "Tweets", null);
            ListView list = page(tweets, TwitterFragment.class).getView().findViewById(R.id.twitter_list);
            assertTrue(Device.idleUntil(() -> list.getChildCount() > 0));
            assertEquals(null, Fx16DataManager.getUser());
        } finally {
            queue.removeRequestEventListener(unanswered);
        }
    }

    /** S20: after a next page fails, reaching the end of the list again asks for that page again, once while it loads. */
    @Test
    public void failedPageIsAskedAgain() throws Exception {
        TwitterMessagesActivity tweets = fromDrawer(Device.start(), "Tweets", null);
        Steps.failedPageIsAskedAgain(page(tweets, TwitterFragment.class).getView().findViewById(R.id.twitter_list), "twitter");
    }
}
