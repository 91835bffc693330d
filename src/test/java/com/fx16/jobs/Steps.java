package com.fx16.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fx16.Device;
import com.fx16.R;
import com.fx16.models.SlideMenuItems;
import com.fx16.models.SubMenuItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does between screens in the section jobs: drawer rows, the visible tab, the server's lists. */
final class Steps {

    private Steps() {
    }

    /** The fragment of the given type on the page the user sees. */
    static <T extends Fragment> T visible(Activity screen, Class<T> type) {
        for (Fragment f : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no visible " + type.getSimpleName());
    }

    /** Opens the drawer, taps the row {@code group} (then its child {@code child}, if given), lets the drawer close and returns the screen it starts. */
    static <T extends Activity> T fromDrawer(Activity screen, String group, String child) {
        DrawerLayout drawer = screen.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START, false);
        // The drawer fragment's list takes the id of its <fragment> tag.
        ExpandableListView menu = screen.findViewById(R.id.fragment_drawer);
        ExpandableListAdapter rows = menu.getExpandableListAdapter();
        for (int g = 0; g < rows.getGroupCount(); g++) {
            if (group.equals(((SlideMenuItems) rows.getGroup(g)).getMenuName())) {
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
                for (int c = 0; child != null && c < rows.getChildrenCount(g); c++) {
                    if (child.equals(((SubMenuItem) rows.getChild(g, c)).getSubMenuName())) {
                        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                    }
                }
            }
        }
        drawer.closeDrawer(GravityCompat.START, false);
        return Device.next(screen);
    }

    /** The screen's page (fragment) of the given type. */
    static <T extends Fragment> T page(Activity screen, Class<T> type) {
        for (Fragment fragment : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The text of the view {@code id} under {@code root}. */
    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** The apps that take a plain-text ACTION_SEND on this device: two, so the app's own share dialog lists them. */
    static void shareApps() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (String app : new String[] {"com.example.mail", "com.example.chat"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Send";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
        }
    }

    /** Picks the first app in the share dialog now shown and returns what the app sends it. */
    static String sharedText(Activity from) {
        assertTrue(Device.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The device goes offline and the user pulls the page's list: the error dialog shows and the spinner stops. */
    static <T extends Fragment & SwipeRefreshLayout.OnRefreshListener> void pullOffline(T page) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullStopsSpinner(page);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The user pulls the page's list, a page that is its own refresh listener: the spinner has stopped once the listener returns. */
    static void pullStopsSpinner(Fragment page) {
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true); // a pull shows the spinner, then calls the listener
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    /** The server fails the list's next page, then serves {@code name} again: reaching the end twice asks for that page once more, and lists it once. */
    static void failedPageIsAskedAgain(ListView list, String name) throws Exception {
        assertTrue(Device.idleUntil(() -> list.getChildCount() > 0));
        Device.server().setData(name, "{}");
        list.setSelection(4);
        assertTrue(Device.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Device.server().setData(name, data(name));
        list.setSelection(0);
        Device.idleUntil(() -> list.getFirstVisiblePosition() == 0);
        JobRun run = new JobRun();
        list.setSelection(4);
        list.getAdapter().getView(4, null, list); // the last row shown again before the page has come
        assertTrue(Device.idleUntil(() -> list.getCount() >= 7 && run.answered("/" + name + "/")));
        assertEquals(7, list.getCount());
        run.close();
    }

    /** The stub server's list {@code name} as in its data file. */
    static String data(String name) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/server/data", name + ".json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The list {@code name} with one more item: a copy of its item {@code from} with {@code id} and the given field/value pairs. */
    static String withItem(String name, int from, int id, String... fields) {
        JsonArray items = new JsonParser().parse(data(name)).getAsJsonArray();
        JsonObject item = items.get(from).getAsJsonObject().deepCopy();
        item.addProperty("id", id);
        for (int i = 0; i < fields.length; i += 2) {
            item.addProperty(fields[i], fields[i + 1]);
        }
        items.add(item);
        return items.toString();
    }

    /** The stub menu with a second sub-menu under {@code menu} (a copy of its first, named {@code name}, listing {@code url}). */
    static String menuWithSecond(String menu, boolean collapsible, String name, String url) {
        JsonArray items = new JsonParser().parse(data("menu")).getAsJsonArray();
        for (JsonElement item : items) {
            JsonObject main = item.getAsJsonObject();
            if (main.get("menu_name").getAsString().equals(menu)) {
                JsonObject sub = main.getAsJsonArray("sub_menu").get(0).getAsJsonObject().deepCopy();
                sub.addProperty("id", 99);
                sub.addProperty("order", 2);
                sub.addProperty("sub_menu_name", name);
                sub.addProperty("sub_menu_action_url", url);
                sub.addProperty("message_when_blank", "Nothing for " + name);
                main.getAsJsonArray("sub_menu").add(sub);
                main.addProperty("is_collapsible", collapsible);
            }
        }
        return items.toString();
    }
}
