/*
 * Gson wrapper holding just a vote id under "id"; VoteAnswer nests it under "vote".
 */
package com.example.mostafa.afarin.Networking.GsonModel.Voting;

import com.google.gson.annotations.SerializedName;

public class VoteID {

    @SerializedName("id")
    private int id;

    public VoteID(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
