/*
 * Gson payload tying an answer to a vote: a user IP string and a description, plus a ChooseID
 * under "chs" and a VoteID under "vote", so each id is written as a nested object {"id": n} rather
 * than a bare number.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Voting;

import com.google.gson.annotations.SerializedName;

public class VoteAnswer {

    @SerializedName("userIp")
    private String userIp;

    @SerializedName("description")
    private String description;

    @SerializedName("chs")
    private ChooseID chooseID;

    @SerializedName("vote")
    private VoteID voteID;

    public VoteAnswer(String userIp, String description, ChooseID chooseID, VoteID voteID) {
        this.userIp = userIp;
        this.description = description;
        this.chooseID = chooseID;
        this.voteID = voteID;
    }

    public String getUserIp() {
        return userIp;
    }

    public String getDescription() {
        return description;
    }

    public ChooseID getChooseID() {
        return chooseID;
    }

    public VoteID getVoteID() {
        return voteID;
    }

}
