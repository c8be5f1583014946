/*
 * Stand-in for the Piwik SDK's Tracker (sends analytics to a Piwik server). It keeps the user id
 * and records what it is given to track as a log line; nothing is sent anywhere.
 */
package org.piwik.sdk;

import android.util.Log;

public class Tracker {

    static final String TAG = "PIWIK";

    private volatile String userId;

    Tracker() {
    }

    public Tracker setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    void record(String what) {
        Log.i(TAG, "track user=" + userId + " " + what);
    }
}
