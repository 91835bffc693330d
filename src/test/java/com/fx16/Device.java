package com.fx16;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fx16.activities.SplashActivity;
import com.fx16.stubserver.StubServer;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part of running the app under Robolectric, shared by the start class and the job tests:
 * it serves the backend from the stub server, starts the app at SplashActivity, answers the system
 * permission request as a user would, drives the main looper, and launches the activities the app starts.
 */
public final class Device {

    private static StubServer server;

    private Device() {
    }

    /** Starts the stub server once per run and points the app at it through its server setting. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("fx16.server", server.url());
        return server;
    }

    /** Launches the app from SplashActivity and returns the first screen that the splash opens. */
    public static Activity start() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fx16.firebaseinitprovider");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerPermissions(splash);
        return next(splash);
    }

    /** Grants what the activity asked for, as a user tapping "Allow" would. */
    public static void answerPermissions(final Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Intent asked = shadowOf(activity).peekNextStartedActivity();
        if (request != null && asked != null && asked.getComponent() == null) {
            // The system's permission screen: answered here, so it is not an activity of the app.
            shadowOf(activity).getNextStartedActivity();
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** Waits for the next activity that {@code from} starts, and brings it up as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(final Activity from) {
        if (!idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, with time moving on, until the condition holds; false after 20 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
