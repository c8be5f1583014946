/*
 * Stand-in for Google Play services' InstanceID (an id and push tokens for this app install): the
 * id is a random UUID made on first use and kept in the app's SharedPreferences file
 * "com.google.android.gms.iid.InstanceID"; getToken returns it.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    /** The InstanceID of the application context belongs to; its state lives in the preferences file. */
    public static InstanceID getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new InstanceID(app != null ? app : context);
    }

    /** This install's id, made and stored on first use. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        // Ignores entity and scope; Play services' fetches a separate token from Google's servers.
        synchronized (InstanceID.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                if (!prefs.edit().putString(KEY_ID, id).commit()) {
                    throw new IOException("could not store the instance id");
                }
            }
            return id;
        }
    }
}
