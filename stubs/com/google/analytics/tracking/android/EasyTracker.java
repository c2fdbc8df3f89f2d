/*
 * Stand-in for Google Analytics' v2 EasyTracker, which no package registry serves. It keeps only the
 * members that the app calls, sends nothing anywhere and writes each hit to the log.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {

    static final String TAG = "EasyTracker";

    private static EasyTracker sInstance;
    private static Tracker sTracker;

    public static synchronized EasyTracker getInstance() {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public static synchronized Tracker getTracker() {
        if (sTracker == null) {
            sTracker = new Tracker();
        }
        return sTracker;
    }

    public void activityStart(Activity activity) {
        Log.i(TAG, "activityStart: " + activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "activityStop: " + activity.getClass().getName());
    }
}
