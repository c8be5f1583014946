/*
 * Carries a single name, which Gson writes or reads under the key "name".
 */
package com.example.mostafa.afarin.Networking.GsonModel.Competition;

import com.google.gson.annotations.SerializedName;

public class CompetitionUser {

    @SerializedName("name")
    private String name;

    public CompetitionUser(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
