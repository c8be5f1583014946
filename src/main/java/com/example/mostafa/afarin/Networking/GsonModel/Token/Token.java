/*
 * Gson model of a token reply, filled from JSON and read through getters, with nothing here that
 * stores it or computes an expiry. A caller needing the expiry moment adds expires_in to the time
 * the reply arrived, so 3600 means one hour after receipt.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Token;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth-style token reply of the token and code-verification endpoints; "expires_in" is a
 * lifetime in seconds, not an absolute time.
 */
public class Token {

    @SerializedName("access_token")
    private String access_token;
    @SerializedName("refresh_token")
    private String refresh_token;
    @SerializedName("token_type")
    private String token_type;
    @SerializedName("expires_in")
    private int expires_in;

    public Token(String access_token, String refresh_token, String token_type, int expires_in) {
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.token_type = token_type;
        this.expires_in = expires_in;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public int getExpires_in() {
        return expires_in;
    }
}
