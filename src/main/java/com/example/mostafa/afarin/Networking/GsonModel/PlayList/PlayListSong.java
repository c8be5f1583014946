package com.example.mostafa.afarin.Networking.GsonModel.PlayList;

import com.google.gson.annotations.SerializedName;

/**
 * One playlist item reference. "type" is "01" for a single song, "02" for a podcast track and
 * "03" for an album track.
 */
public class PlayListSong {

    @SerializedName("id")
    private int id;
    /**
     * Kept as a string so the leading zero of "01" survives.
     */
    @SerializedName("type")
    private String type;

    public PlayListSong(int id, String type) {
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
