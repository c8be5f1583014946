package com.example.mostafa.afarin.GCM;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets this install's push id, stores it as "regId" in "userInformation", records in the default
 * preferences whether that worked (sentTokenToServer), and tells the waiting screen through the
 * local "registrationComplete" broadcast; the screen then reports the id to the server.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // The code holds no push sender id; the app's package name names the sender here.
            String token = instanceID.getToken(getPackageName(), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.d(TAG, "GCM Registration Token: " + token);

            // commit writes synchronously, so the id is stored before the broadcast below reaches
            // the screen.
            getSharedPreferences("userInformation", MODE_PRIVATE).edit().putString("regId", token).commit();
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).commit();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // Stored as false so an earlier success does not linger after a failed refresh.
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).commit();
        }
        // Sent on success and failure alike, so the waiting screen always gets an answer and reads
        // the flag.
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
