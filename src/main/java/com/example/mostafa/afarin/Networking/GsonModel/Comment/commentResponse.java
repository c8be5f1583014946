/*
 * Wraps the list of comments that Gson reads from a response, for callers to get through one
 * getter.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Comment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class commentResponse {

    /**
     * Filled from the JSON key "comments", not from the Java field name.
     */
    @SerializedName("comments")
    List<commentRecieved> commentRecieveds;

    public commentResponse(List<commentRecieved> commentRecieveds) {
        this.commentRecieveds = commentRecieveds;
    }

    public List<commentRecieved> getCommentRecieveds() {
        return commentRecieveds;
    }
}
