/*
 * Stand-in for the NightOwl night-mode skinning library, which no registry reachable here serves.
 * It keeps the current mode (0 day, 1 night) and paints an activity's content root dark or light
 * for that mode. Only the members the app calls are here.
 */
package com.asha.nightowllib;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public final class NightOwl {

    static final int DAY_BACKGROUND = Color.parseColor("#FAFAFA");
    static final int NIGHT_BACKGROUND = Color.parseColor("#212121");

    private static int sMode;

    private NightOwl() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static void owlBeforeCreate(Activity activity) {
    }

    public static void owlAfterCreate(Activity activity) {
        dress(activity);
    }

    public static void owlResume(Activity activity) {
        dress(activity);
    }

    /** Switches between day and night and re-skins the given activity. */
    public static void owlNewDress(Activity activity) {
        sMode = sMode == 0 ? 1 : 0;
        dress(activity);
    }

    private static void dress(Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        if (root != null) {
            root.setBackgroundColor(sMode == 1 ? NIGHT_BACKGROUND : DAY_BACKGROUND);
        }
    }

    public static final class Builder {
        private int mode;

        public Builder defaultMode(int mode) {
            this.mode = mode;
            return this;
        }

        public void create() {
            sMode = mode;
        }
    }
}
