package com.fx16.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fx16.Device;
import com.fx16.R;
import com.fx16.activities.AudioDetailActivity;
import com.fx16.activities.FullImageActivity;
import com.fx16.activities.SearchActivity;
import com.fx16.activities.TextNewsDetailActivityNew;
import com.fx16.activities.VideoNewsDetailActivity;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;

import static com.fx16.jobs.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: search, opened from the first screen's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private JobRun run;

    @Before
    public void setUp() throws Exception {
        run = new JobRun();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    /** J26: the categories become tabs; a query lists each category's matches from the server, and each tab opens its item. */
    @Test
    public void queryListsAndOpensEachCategorysResults() {
        SearchActivity search = openSearch();
        TabLayout tabs = search.findViewById(R.id.tabLayout);
        assertEquals("Tweets", String.valueOf(tabs.getTabAt(3).getText()));
        submit(search, "budget");
        assertEquals("Parliament passes the new budget", text(result(search, 0, R.id.lv_news), R.id.headerText));
        result(search, 0, R.id.lv_news).performClick();
        TextNewsDetailActivityNew detail = Device.next(search);
        assertTrue(((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount() > 0);
        assertOpens(search, result(search, 1, R.id.lvVideo), VideoNewsDetailActivity.class);
        assertOpens(search, result(search, 2, R.id.lv_audio_news), AudioDetailActivity.class);
        assertOpens(search, result(search, 3, R.id.twitter_list).findViewById(R.id.twitter_iv), FullImageActivity.class);
        View weather = page(search, 4);
        assertTrue(Device.idleUntil(() -> "No forecast found".equals(text(weather, R.id.no_content))));
        assertFalse(weather.findViewById(R.id.swipeRefreshLayout).isEnabled()); // made before it was first shown

        submit(search, "rain");
        assertEquals("Rain", text(result(search, 4, R.id.weather_list), R.id.weather_value));
        assertFalse(page(search, 4).findViewById(R.id.swipeRefreshLayout).isEnabled());
    }

    /** S36: a query sent before the categories have come is the one the tabs search. */
    @Test
    public void queryBeforeCategoriesIsSearched() {
        Activity first = Device.start();
        first.findViewById(R.id.search_iv).performClick();
        SearchActivity search;
        synchronized (Device.server()) { // the server answers nothing while this is held: the categories have not come yet
            search = Device.next(first);
            submit(search, "budget");
        }
        assertTrue(Device.idleUntil(() -> ((TabLayout) search.findViewById(R.id.tabLayout)).getTabCount() == 5));
        assertEquals("Parliament passes the new budget", text(result(search, 0, R.id.lv_news), R.id.headerText));
    }

    /** J26: before any query (or with an empty one) no tab searches, the weather tab included. */
    @Test
    public void emptyQuerySearchesNothing() {
        SearchActivity search = openSearch();
        submit(search, "");
        ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(4).select();
        int[] steps = {0};
        Device.idleUntil(() -> ++steps[0] > 50);
        assertEquals(0, ((ViewGroup) page(search, 4).findViewById(R.id.weather_list)).getChildCount());
        assertEquals(0, ((ViewGroup) page(search, 0).findViewById(R.id.lv_news)).getChildCount());
    }

    /** S21: in search, "Turn on" in a tweet image's reminder turns images on; the search screen has no drawer to refresh. */
    @Test
    public void tweetImageReminderTurnsImagesOn() {
        SearchActivity search = openSearch();
        User user = Fx16DataManager.getUser();
        user.setLoadNewsImageFlag(false);
        Fx16DataManager.saveUser(user);
        submit(search, "budget");
        result(search, 3, R.id.twitter_list).findViewById(R.id.twitter_iv).performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.ok_tv).performClick();
        Device.idleUntil(() -> !reminder.isShowing());
        assertTrue(Fx16DataManager.getUser().isLoadNewsImageFlag());
    }

    /** J26: a query with "&", typed while the Audio tab is shown, goes whole to the server from each tab. */
    @Test
    public void queryWithAmpersandReachesServerWhole() throws Exception {
        SearchActivity search = openSearch();
        ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(2).select();
        submit(search, "Budget & tax"); // the shown tab's new page is made visible before it is attached
        for (int tab = 0; tab < 5; tab++) {
            page(search, tab);
        }
        assertTrue(Device.idleUntil(() -> run.sent("q=").size() == 5 && run.answered("q=")));
        for (String request : run.sent("q=")) {
            String query = request.split(" ")[1].split("[?&]q=")[1].split("&")[0];
            assertEquals(request, "Budget & tax", URLDecoder.decode(query, "UTF-8"));
        }
    }

    /** J26 errors: a search the server fails offers Retry on the text, video and audio tabs, and again when it is tapped offline; back online Retry lists the results. */
    @Test
    public void failedSearchOffersRetry() throws Exception {
        SearchActivity search = openSearch();
        JobRun.serverDown();
        submit(search, "budget");
        for (int tab = 0; tab < 3; tab++) {
            View retry = page(search, tab).findViewById(R.id.retry_tv);
            assertTrue(Device.idleUntil(() -> retry.getVisibility() == View.VISIBLE));
        }
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        for (int tab = 0; tab < 3; tab += 2) {
            View retry = page(search, tab).findViewById(R.id.retry_tv);
            retry.performClick();
            assertTrue(Device.idleUntil(() -> retry.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, page(search, tab).findViewById(R.id.progress_bar).getVisibility());
        }
        shadowOf(net).setActiveNetworkInfo(online);
        Device.server(); // the server answers again
        int[] lists = {R.id.lv_news, R.id.lvVideo, R.id.lv_audio_news};
        for (int tab = 0; tab < 3; tab++) {
            page(search, tab).findViewById(R.id.retry_tv).performClick();
            result(search, tab, lists[tab]);
        }
    }

    private static SearchActivity openSearch() {
        Activity first = Device.start();
        first.findViewById(R.id.search_iv).performClick();
        SearchActivity search = Device.next(first);
        assertTrue(Device.idleUntil(() -> ((TabLayout) search.findViewById(R.id.tabLayout)).getTabCount() == 5));
        return search;
    }

    private static void submit(SearchActivity search, String query) {
        EditText field = search.findViewById(R.id.search_tv);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static View page(SearchActivity search, int tab) {
        ((TabLayout) search.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        Device.idleUntil(() -> true);
        ViewPager pager = search.findViewById(R.id.viewPager);
        return ((SearchActivity.SearchPagerAdapter) pager.getAdapter()).getFragmentAtPosition(tab).getView();
    }

    /** The first result row on the tab, once the server's answer is listed. */
    private static View result(SearchActivity search, int tab, int listId) {
        ViewGroup list = page(search, tab).findViewById(listId);
        assertTrue(Device.idleUntil(() -> list.getChildCount() > 0));
        return list.getChildAt(0);
    }

    private static void assertOpens(Activity screen, View item, Class<? extends Activity> target) {
        item.performClick();
        assertEquals(target.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
