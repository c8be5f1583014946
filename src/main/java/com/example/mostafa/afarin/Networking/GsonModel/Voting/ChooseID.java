/*
 * Gson wrapper holding just an option id under "id"; VoteAnswer nests it under "chs".
 */
package com.example.mostafa.afarin.Networking.GsonModel.Voting;

import com.google.gson.annotations.SerializedName;

public class ChooseID {

    @SerializedName("id")
    private int id;

    public ChooseID(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
