/*
 * Gson model of one question: id, title and its Choose options read from the JSON key "chss". Vote
 * lists these under "qtns", and the constructor keeps the passed list itself, not a copy.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Voting;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("chss")
    private List<Choose> chss;

    public Question(int id, String title, List<Choose> chss) {
        this.id = id;
        this.title = title;
        this.chss = chss;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Choose> getChss() {
        return chss;
    }

}
