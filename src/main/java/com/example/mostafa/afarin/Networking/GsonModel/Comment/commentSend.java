/*
 * Carries the text of one comment, which Gson writes under the key "comment" as a request body.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Comment;

import com.google.gson.annotations.SerializedName;

public class commentSend {


    @SerializedName("comment")
    private String comment;

    public commentSend(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
}
