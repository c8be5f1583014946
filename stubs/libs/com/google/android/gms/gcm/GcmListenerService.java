/*
 * Stand-in for Google Play services' GcmListenerService (receives push messages from Google's
 * servers through the Play services app): a Service that hands the extras of each start intent to
 * onMessageReceived(from, data), with from taken from the extra "from", then stops that start.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public abstract class GcmListenerService extends Service {

    private static final String TAG = "GcmListenerService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                Bundle data = extras != null ? new Bundle(extras) : new Bundle();
                String from = data.getString("from");
                data.remove("from");
                if (from == null) {
                    // Every GCM message names its sender; one without is taken as from no sender.
                    Log.w(TAG, "message without a \"from\" extra");
                    from = "";
                }
                // Runs on the main thread here; Play services' calls it on a background thread.
                onMessageReceived(from, data);
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /** Called for each message; from is the sender, data the message's key/value pairs. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
