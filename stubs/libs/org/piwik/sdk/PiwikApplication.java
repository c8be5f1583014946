/*
 * Stand-in for the Piwik SDK's PiwikApplication (an Application that owns the analytics tracker):
 * getTracker() hands out the one Tracker of this application.
 */
package org.piwik.sdk;

import android.app.Application;

public class PiwikApplication extends Application {

    private Tracker tracker;

    /**
     * Needs no tracker URL or site id here.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
