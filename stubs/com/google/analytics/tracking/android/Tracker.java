/*
 * Stand-in for Google Analytics' v2 Tracker, which no package registry serves. It keeps only the
 * member that the app calls, sends nothing anywhere and writes each hit to the log.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i(EasyTracker.TAG, "event: " + category + " / " + action + " / " + label + " / " + value);
    }
}
