package com.fx16;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.asha.nightowllib.NightOwl;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.fx16.models.User;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class Fx16Application extends Application {

    private static final String VER_21="21";

    /**
     * One MediaPlayer, created when the class loads and shared across the whole process;
     * getMediaPlayerInstance always returns this same object.
     */
    public  static final MediaPlayer mediaPlayer = new MediaPlayer();

    private Tracker mTracker;
    /**
     * Enum used to identify the tracker that needs to be used for tracking. In case multiple
     * trackers are needed, storing them all in the Application object ensures that they are
     * created only once per application instance.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Synchronized so concurrent callers for one name get a single tracker. Trackers are made
     * lazily and cached for the application's life. Every name except APP_TRACKER builds from the
     * same XML config but is cached under its own key, so each name gets its own instance.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            t.enableAdvertisingIdCollection(true);
            mTrackers.put(trackerId, t);

        }

        return mTrackers.get(trackerId);
    }

    private final static String PROPERTY_ID="UA-00000000-0";


    public static Tracker appTracker;



    public static MediaPlayer getMediaPlayerInstance()
    {
        return mediaPlayer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first: the version check and the user lookup below both read from it.
        Fx16DataManager.init(this);
        Fresco.initialize(this);
        Log.d("Fx16NewsApp", "ver"+AndroidUtils.getAppVersionCode(this));
        // The first-launch clear only happens when the version code string equals "21", ignoring
        // case. Any other version skips it entirely.
        if(AndroidUtils.getAppVersionCode(this).equalsIgnoreCase(VER_21)) {

            Log.d("Fx16NewsApp", "ver 21");
            if (Fx16DataManager.getVer21AppFirstTime()) {
                // first launch of version 21: drop the old preferences
                Log.d("Fx16NewsApp","app first time");
                Fx16DataManager.clearPrefs();
                Fx16DataManager.setVer21AppFirstTime(false);

            }

        }
        // User Night Mode setting
        User user = Fx16DataManager.getUser();
        // With no saved user, mode 0 is used, the same as a user with the flag off. Only a user
        // with the flag set starts in mode 1.
        if (user != null) {
            if (user.isNightModeFlag())
                NightOwl.builder().defaultMode(1).create();
            else
                NightOwl.builder().defaultMode(0).create();
        } else NightOwl.builder().defaultMode(0).create();

        // Stored in the static field so code without the Application instance can reach the app
        // tracker.
        appTracker = getTracker(TrackerName.APP_TRACKER);


    }

    private void setAlarmForGcmAlive() {
        //alarm schedule
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);

        Intent intentAlarm = new Intent("com.Fx16Application.GcmKeepAliveBroadcastReceiver");
        // FLAG_CANCEL_CURRENT means that: if an existing intent for the broadcast is already waiting,
        //then that intent should be cancelled and a new intent is going to be sent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT);


        // 2 * 60 s = 120 s = 120000 ms. The repeat interval is twice that, 240000 ms (4 minutes).
        // The first trigger, triggerAtMillis = 1000 ms, is on the since-boot clock.
        int elapsedTime_in_seconds=2 * 60;
        int elapsedTime_in_milliseconds=elapsedTime_in_seconds * 1000;
        long triggerAtMillis= 1000L;
        long repeatTime_in_milliseconds=elapsedTime_in_milliseconds * 2;
        int alarmType = AlarmManager.ELAPSED_REALTIME_WAKEUP;
        alarmManager.setInexactRepeating(alarmType, triggerAtMillis, repeatTime_in_milliseconds, pendingIntent);

    }
}
