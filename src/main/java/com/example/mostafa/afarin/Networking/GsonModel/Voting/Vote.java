/*
 * Gson model at the top of the voting data: a Vote carries its id, name and a list of Question
 * objects from "qtns", each holding its own Choose options.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Voting;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Vote {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("qtns")
    private List<Question> qtns;
    /**
     * The JSON key "vc" is bound to the field voteCount.
     */
    @SerializedName("vc")
    private int voteCount;

    public Vote(int id, String name, List<Question> qtns, int voteCount) {
        this.id = id;
        this.name = name;
        this.qtns = qtns;
        this.voteCount = voteCount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Question> getQtns() {
        return qtns;
    }

    public int getVoteCount() {
        return voteCount;
    }

}
