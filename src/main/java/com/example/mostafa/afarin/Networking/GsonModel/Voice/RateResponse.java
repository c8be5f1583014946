package com.example.mostafa.afarin.Networking.GsonModel.Voice;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a competition vote: the number of votes counted so far.
 */
public class RateResponse {

    /**
     * The server's total after the vote; 0 if "count" is missing.
     */
    @SerializedName("count")
    private int count;

    public RateResponse(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
