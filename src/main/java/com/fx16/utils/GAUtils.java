package com.fx16.utils;

import com.fx16.Fx16Application;
import com.google.android.gms.analytics.Tracker;

public class GAUtils {

    /**
     * Read once when the class loads, so Fx16Application.appTracker must already be set by then or
     * logScreenName throws.
     */
    static Tracker mTracker = Fx16Application.appTracker;

    public static void logScreenName(String name) {
        // Only sets the screen name carried by later hits; nothing is sent here.
        mTracker.setScreenName(name);
    }

    // Event logging below is disabled; these methods do nothing.
    public static void logClickEvent(String category, String label, String value) {
    }

    public static void logShareEvent(String category, String label, String value) {
    }

    public static void logPlayEvent(String category, String label, String value) {
    }

    public static void logBookmarkEvent(String category, String label, String value) {
    }

    public static void logViewEvent(String category, String label, String value) {
    }
}
