/*
 * Top-level reply for an artist page: the contents lists, the follower count and the profile in
 * UPI, each filled by Gson from its keyed JSON field.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Artist;

import com.google.gson.annotations.SerializedName;

public class ArtistResponse {

    @SerializedName("contents")
    private ArtistContents artistContents;
    /**
     * countOfFollower reads 0 when the key is missing.
     */
    @SerializedName("countOfFollower")
    private int countOfFollower;
    @SerializedName("upi")
    private UPI upi;

    public ArtistResponse(ArtistContents artistContents, int countOfFollower, UPI upi) {
        this.artistContents = artistContents;
        this.countOfFollower = countOfFollower;
        this.upi = upi;
    }

    public ArtistContents getArtistContents() {
        return artistContents;
    }

    public int getCountOfFollower() {
        return countOfFollower;
    }

    public UPI getUpi() {
        return upi;
    }
}
