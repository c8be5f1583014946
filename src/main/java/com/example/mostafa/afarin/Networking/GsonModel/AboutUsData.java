/*
 * Holds the single email value that Gson reads from a JSON object's email key, exposed read-only
 * through getEmail.
 */
package com.example.mostafa.afarin.Networking.GsonModel;

import com.google.gson.annotations.SerializedName;

public class AboutUsData {

    @SerializedName("email")
    private String email;

    public AboutUsData(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
