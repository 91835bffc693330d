package com.fx16.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.Device;
import com.fx16.R;
import com.fx16.activities.NotificationCenterActivity;
import com.fx16.activities.SplashActivity;
import com.fx16.activities.TextNewsDetailActivityNew;
import com.fx16.fragments.TextNewsDetailFragment;
import com.fx16.fragments.TextNewsFragment;
import com.fx16.models.NotificationSubModel;
import com.fx16.stubserver.StubServer;
import com.fx16.utils.Constants;
import com.fx16.utils.Fx16DataManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text news list and detail from the app's start (J12, J13), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TextNewsJobsTest {

    private final StubServer server = Device.server();

    @After
    public void restore() {
        server.setData("text_news", Steps.data("text_news"));
        server.setData("menu", Steps.data("menu"));
    }

    /** The title the user sees on row {@code position}, scrolled into view. */
    static String title(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        assertTrue(Device.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(position == 0 ? R.id.headerText : R.id.tvNewsText)).getText().toString();
    }

    private static RecyclerView list(Activity screen) {
        return Steps.visible(screen, TextNewsFragment.class).getView().findViewById(R.id.lv_news);
    }

    /** Row {@code position} of the visible text tab, tapped; returns the detail screen it opens. */
    private static TextNewsDetailActivityNew openRow(Activity screen, int position) {
        RecyclerView list = list(screen);
        assertTrue(Device.idleUntil(() -> list.getAdapter().getItemCount() > position));
        title(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Device.next(screen);
    }

    /** The shown page's view {@code id}, once the page is up. */
    private static <T extends View> T page(final Activity detail, int id) {
        assertTrue(Device.idleUntil(() -> {
            try {
                return Steps.visible(detail, TextNewsDetailFragment.class) != null;
            } catch (AssertionError notYet) {
                return false;
            }
        }));
        return Steps.visible(detail, TextNewsDetailFragment.class).getView().findViewById(id);
    }

    private static String heading(Activity detail) {
        return ((TextView) page(detail, R.id.tv_heading)).getText().toString();
    }

    /** The server's answer to is_bookmarked for the app's user and text item {@code id}. */
    private String isBookmarked(int id) throws Exception {
        URL url = new URL(server.url() + "/fx16_api_v1/is_bookmarked/" + Fx16DataManager.getUser().getUserId() + "/Text%20News/" + id + "/");
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("result");
        }
    }

    /** Sets the device's network: {@code null} is offline. Returns the one it had. */
    private static NetworkInfo network(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo was = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(network);
        return was;
    }

    /** J12: the Latest tab shows the first page, pages on at the end, and a pull puts a newer item first. */
    @Test
    public void textTabPagesOnAndRefreshesNewestFirst() {
        Activity screen = Device.start();
        final RecyclerView list = list(screen);
        assertTrue(Device.idleUntil(() -> list.getAdapter().getItemCount() >= 5));
        assertEquals("Schools reopen after the summer break", title(list, 0));
        list.scrollToPosition(4);
        assertTrue(Device.idleUntil(() -> list.getAdapter().getItemCount() == 7));
        assertEquals("Parliament passes the new budget", title(list, 6));

        // Also newer: an item with no title and no thumbnail, which lands on a row that showed another item (finds 29, 41).
        JsonArray items = new JsonParser().parse(Steps.withItem("text_news", 0, 99,
                "publish_date_time", "2024-06-01T09:00:00", "news_title", "Rain stops play")).getAsJsonArray();
        JsonObject untitled = items.get(0).getAsJsonObject().deepCopy();
        untitled.addProperty("id", 98);
        untitled.addProperty("publish_date_time", "2024-06-01T08:00:00");
        untitled.addProperty("news_title", "");
        untitled.remove("thumbnail_file_link");
        items.add(untitled);
        server.setData("text_news", items.toString());
        Steps.visible(screen, TextNewsFragment.class).onRefresh();
        assertTrue(Device.idleUntil(() -> list.getAdapter().getItemCount() == 9));
        assertEquals("Rain stops play", title(list, 0));
        assertEquals("", title(list, 1));
        assertNull(((SimpleDraweeView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivNewsImage)).getController());
        assertEquals("Schools reopen after the summer break", title(list, 2));
    }

    /** J12 error paths: an empty list shows the section's message, and a pull on it stops the spinner; a tab that could not load offline offers Retry, which loads it. */
    @Test
    public void emptyListSaysSoAndRetryLoadsAfterOfflineFailure() {
        server.setData("text_news", "[]");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Constants.FX16_NEWS_PATH, "NewsSports").delete(); // no cache of the tab from an earlier run
        Activity screen = Device.start();
        TextNewsFragment latest = Steps.visible(screen, TextNewsFragment.class);
        final TextView latestNote = latest.getView().findViewById(R.id.no_content);
        assertTrue(Device.idleUntil(() -> latestNote.isShown()));
        assertEquals("No news yet", latestNote.getText().toString());
        Steps.pullStopsSpinner(latest);

        restore();
        NetworkInfo online = network(null);
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        final View sports = Steps.visible(screen, TextNewsFragment.class).getView();
        final View retry = sports.findViewById(R.id.retry_tv);
        assertTrue(Device.idleUntil(() -> retry.isShown()));
        assertEquals(screen.getString(R.string.please_check_internet), ((TextView) sports.findViewById(R.id.no_content)).getText().toString());

        network(online);
        retry.performClick();
        final RecyclerView list = sports.findViewById(R.id.lv_news);
        assertTrue(Device.idleUntil(() -> list.getAdapter().getItemCount() == 5));
        assertEquals("Chess champion defends the title", title(list, 0));
    }

    /** J12 offline: the first page, cached on storage by an online run, is what the tab shows when the app is opened offline, once. */
    @Test
    public void firstPageCachedOnlineIsShownOffline() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final RecyclerView onlineList = list(Device.start());
        assertTrue(Device.idleUntil(() -> onlineList.getAdapter().getItemCount() >= 5));

        network(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog goOffline = ShadowDialog.getLatestDialog();
        goOffline.findViewById(R.id.go_offline_tv).performClick();
        Activity screen = Device.next(splash);
        final RecyclerView list = list(screen);
        assertTrue(Device.idleUntil(() -> list.getAdapter().getItemCount() >= 5));
        Device.idleUntil(() -> list.getAdapter().getItemCount() > 5); // the tab's own (offline) load has run by now
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Schools reopen after the summer break", title(list, 0));
    }

    /** J13: a tapped item opens on its page with its neighbours; swiping moves on; the bookmark control adds and removes the server's bookmark. */
    @Test
    public void detailOpensOnTappedItemAndBookmarksOnServer() throws Exception {
        final TextNewsDetailActivityNew detail = openRow(Device.start(), 1);
        assertEquals("Rail fares to stay unchanged", heading(detail));
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("New museum opens in the old city", heading(detail));

        final TextView bookmark = page(detail, R.id.news_bookmark);
        bookmark.performClick();
        assertTrue(Device.idleUntil(() -> bookmark.getText().toString().equals(detail.getString(R.string.bookmarked))));
        assertEquals("true", isBookmarked(5));
        bookmark.performClick();
        assertTrue(Device.idleUntil(() -> bookmark.getText().toString().equals(detail.getString(R.string.bookmark))));
        assertEquals("false", isBookmarked(5));
    }

    /** J13 font, share, view log: "large" re-renders the body large and is sent; share sends the item's link and title; opening logs the view. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void detailFontShareAndViewLog() throws Exception {
        Steps.shareApps();
        JobRun run = new JobRun();
        TextNewsDetailActivityNew detail = openRow(Device.start(), 1);
        String user = Fx16DataManager.getUser().getUserId();
        String viewLog = "/log_news_view/" + user + "/6/";
        assertTrue(Device.idleUntil(() -> !run.sent(viewLog).isEmpty() && run.answered(viewLog)));

        ((View) page(detail, R.id.change_font_text_news)).performClick();
        Dialog font = ShadowDialog.getLatestDialog();
        ((SeekBar) font.findViewById(R.id.font_bar)).setProgress(50);
        font.findViewById(R.id.ok_tv).performClick();
        WebView body = page(detail, R.id.text_news_web_view);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("font-size:16px"));
        String fontRequest = "/set_font/" + user + "/high/";
        assertTrue(Device.idleUntil(() -> !run.sent(fontRequest).isEmpty() && run.answered(fontRequest)));

        ((View) page(detail, R.id.share_text_news)).performClick();
        assertEquals("http://fxapp.example/news/?id=6\n\nRail fares to stay unchanged\n\nSource : FX16 News", Steps.sharedText(detail));
        run.close();
    }

    /** J13 by link: a text notification in the notification center, and a shared link opened from outside, show the item fetched from the server; a link without an item id shows the error dialog. */
    @Test
    public void notificationAndDeepLinkOpenFetchedItem() {
        Activity screen = Device.start();
        NotificationCenterActivity center = Steps.fromDrawer(screen, "Notifications", null);
        final ListView rows = center.findViewById(R.id.notification_list);
        assertTrue(Device.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        int row = 0;
        while (!((NotificationSubModel) rows.getAdapter().getItem(row)).getNotificationText().equals("Home side wins the test series")) {
            row++;
        }
        rows.performItemClick(null, row, row);
        assertEquals("Home side wins the test series", heading(Device.next(center)));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://fxapp.example/news/?id=3"));
        TextNewsDetailActivityNew linked = Robolectric.buildActivity(TextNewsDetailActivityNew.class, link).setup().get();
        assertEquals("Metro line opens to the airport", heading(linked));

        Intent noId = new Intent(Intent.ACTION_VIEW, Uri.parse("http://fxapp.example/news/"));
        Robolectric.buildActivity(TextNewsDetailActivityNew.class, noId).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J13 back to a bookmark list: an item whose bookmark was removed in the detail leaves the list. */
    @Test
    public void removedBookmarkLeavesBookmarkList() {
        server.setData("menu", Steps.data("menu").replace("section_name=sports", "section_name=bookmark"));
        server.setData("text_news", Steps.data("text_news").replace("\"sports\"", "\"bookmark\""));
        Activity screen = Device.start();
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        final RecyclerView list = list(screen);
        assertTrue(Device.idleUntil(() -> list.getAdapter().getItemCount() == 5));
        final TextNewsDetailActivityNew detail = openRow(screen, 0);
        final TextView bookmark = page(detail, R.id.news_bookmark);
        bookmark.performClick();
        assertTrue(Device.idleUntil(() -> bookmark.getText().toString().equals(detail.getString(R.string.bookmarked))));
        bookmark.performClick();
        assertTrue(Device.idleUntil(() -> bookmark.getText().toString().equals(detail.getString(R.string.bookmark))));
        detail.onBackPressed();
        shadowOf(screen).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Hockey team reaches the final", title(list, 0));
    }
}
