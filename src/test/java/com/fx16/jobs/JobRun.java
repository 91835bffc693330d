package com.fx16.jobs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.fx16.Device;
import com.fx16.R;
import com.fx16.activities.SplashActivity;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests of issue 8 share: a record of the requests the app queues (url, then the form or JSON body),
 * a fresh process's static state, a server that answers nothing, launching the splash, and the drawer as a user uses it.
 */
final class JobRun implements RequestQueue.RequestEventListener {

    /** Every request the app queued in this run: "METHOD url body"; those of them not answered (or failed) yet. */
    final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private final List<Request<?>> pending = Collections.synchronizedList(new ArrayList<Request<?>>());

    JobRun() throws Exception {
        storedUser(); // a new process has no cached user; Robolectric keeps statics between tests
        Device.server();
        queue().addRequestEventListener(this);
    }

    private final List<String> changed = new ArrayList<>();

    void close() throws Exception {
        queue().removeRequestEventListener(this);
        Device.server();
        for (String name : changed) {
            Device.server().setData(name, Steps.data(name));
        }
    }

    /** Gives the stub server other data until the test ends. */
    void setData(String name, String json) {
        changed.add(name);
        Device.server().setData(name, json);
    }

    private static RequestQueue queue() {
        return Fx16RequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
    }

    @Override
    public void onRequestEvent(Request<?> request, int event) {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            String body = "";
            try {
                body = request.getBody() == null ? "" : new String(request.getBody(), "UTF-8");
            } catch (Exception e) {
                body = e.toString();
            }
            sent.add((request.getMethod() == Request.Method.POST ? "POST " : "GET ") + request.getUrl() + " " + body);
            pending.add(request);
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            pending.remove(request);
        }
    }

    /** The requests sent so far whose url holds the given part. */
    List<String> sent(String part) {
        List<String> out = new ArrayList<>();
        synchronized (sent) {
            for (String s : sent) {
                if (s.split(" ")[1].contains(part)) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /** Whether every request of this run whose url holds the given part has been answered. */
    boolean answered(String part) {
        synchronized (pending) {
            for (Request<?> request : pending) {
                if (request.getUrl().contains(part)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The stub server stops answering: every request of the app gets a 404. close() undoes it. */
    static void serverDown() {
        System.setProperty("fx16.server", Device.server().url() + "/down");
    }

    /** Starts the app at the splash without waiting for a screen; answers the permission screen if it is asked. */
    static SplashActivity splash(boolean asksPermission) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (asksPermission) {
            Device.answerPermissions(splash);
        }
        return splash;
    }

    /** Opens the drawer of the screen with every group expanded and returns the row (or child row) named so. */
    static View drawerRow(Activity screen, String name) {
        ((DrawerLayout) screen.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.fragment_drawer);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            list.expandGroup(g);
        }
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            layout(screen);
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            if (name.equals(text(row))) {
                return row;
            }
        }
        throw new AssertionError("no drawer row " + name);
    }

    /** Taps the drawer row named so and lets the drawer close, which runs the row's action. */
    static void tapDrawer(Activity screen, String name) {
        View row = drawerRow(screen, name);
        ExpandableListView list = (ExpandableListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        final DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer);
        Device.idleUntil(() -> {
            layout(screen);
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    /** The user as saved in the preferences (not the cached object). */
    static User storedUser() throws Exception {
        java.lang.reflect.Field user = Fx16DataManager.class.getDeclaredField("mUser");
        user.setAccessible(true);
        user.set(null, null);
        return Fx16DataManager.getUser();
    }

    /** Lays out and draws the window once, as a device does on each frame (a DrawerLayout slides only while drawn). */
    static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    private static String text(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = text(((ViewGroup) view).getChildAt(i));
                if (t != null && !t.isEmpty()) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The screen's pager of sections (null if it has none). */
    static ViewPager pager(Activity screen) {
        return find(screen.findViewById(android.R.id.content), ViewPager.class);
    }

    /** The titles of the pages the screen's pager shows, the selected one first. */
    static List<String> pages(Activity screen) {
        List<String> out = new ArrayList<>();
        ViewPager pager = pager(screen);
        for (int i = 0; pager != null && i < pager.getAdapter().getCount(); i++) {
            out.add(String.valueOf(pager.getAdapter().getPageTitle((i + pager.getCurrentItem()) % pager.getAdapter().getCount())));
        }
        return out;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The colour that shows behind the view: its own background, or the nearest one of its parents. */
    static int backdrop(View view) {
        while (view != null) {
            if (view.getBackground() instanceof ColorDrawable) {
                return ((ColorDrawable) view.getBackground()).getColor();
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return 0;
    }
}
