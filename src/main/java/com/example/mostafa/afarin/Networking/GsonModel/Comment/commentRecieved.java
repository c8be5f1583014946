/*
 * Holds one comment as read from JSON: its id, its time as a long, its text and its author name.
 * It has getters only, so nothing in this class changes an instance after it is built.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Comment;

import com.google.gson.annotations.SerializedName;

public class commentRecieved {


    @SerializedName("id")
    private int id;

    @SerializedName("time")
    private long time;

    @SerializedName("comment")
    private String comment;

    @SerializedName("name")
    private String name;

    /**
     * Takes the arguments in the same order as the fields are declared.
     */
    public commentRecieved(int id, long time, String comment, String name) {
        this.id = id;
        this.time = time;
        this.comment = comment;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getComment() {
        return comment;
    }

    public String getName() {
        return name;
    }
}
