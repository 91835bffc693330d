package com.fx16;

import com.fx16.utils.Fx16RequestQueue;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Before each test's application is set up, cancels the requests of the app's one queue that an
 * earlier test left under way: the test has ended, and a late answer would otherwise reach the new
 * test's main looper, in Robolectric's own setup. Robolectric finds this through META-INF/services.
 */
public final class EarlierRequestsCancelled implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = Fx16RequestQueue.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            Fx16RequestQueue queue = (Fx16RequestQueue) instance.get(null);
            if (queue != null) {
                queue.getRequestQueue().cancelAll(request -> true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
