/*
 * Gson model for one option of a Question: its id, title text and an int statistics value, each
 * bound to the JSON key of the same name and readable only through getters.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Voting;

import com.google.gson.annotations.SerializedName;

public class Choose {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("statistics")
    private int statistics;

    public Choose(int id, String title, int statistics) {
        this.id = id;
        this.title = title;
        this.statistics = statistics;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatistics() {
        return statistics;
    }


}
