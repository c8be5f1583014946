/*
 * Holds two string constants meant for use as shared keys elsewhere.
 */
package com.example.mostafa.afarin.GCM;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
