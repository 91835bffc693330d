package com.fx16.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ExpandableListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.fx16.Device;
import com.fx16.R;
import com.fx16.utils.Fx16RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does between screens in the section jobs (issue 9): drawer rows, the visible tab, the server's lists. */
final class Issue9Steps {

    private Issue9Steps() {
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

    /** Opens the drawer, taps row {@code group} (and its child {@code child} when >= 0), and lets the drawer close. */
    static <T extends Activity> T drawer(Activity screen, int group, int child) {
        DrawerLayout drawer = screen.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START, false);
        // The drawer fragment's list takes the id of its <fragment> tag.
        ExpandableListView rows = screen.findViewById(R.id.fragment_drawer);
        if (child < 0) {
            rows.performItemClick(null, group, rows.getItemIdAtPosition(group));
        } else {
            rows.expandGroup(group);
            int flat = rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
            rows.performItemClick(null, flat, rows.getItemIdAtPosition(flat));
        }
        drawer.closeDrawer(GravityCompat.START, false);
        return Device.next(screen);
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

    /** The URLs (as the app wrote them) of the requests that finish from now on. */
    static List<String> requests() {
        final List<String> urls = Collections.synchronizedList(new ArrayList<String>());
        Fx16RequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestFinishedListener(
                new RequestQueue.RequestFinishedListener<Object>() {
                    @Override
                    public void onRequestFinished(Request<Object> request) {
                        urls.add(request.getUrl());
                    }
                });
        return urls;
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
}
