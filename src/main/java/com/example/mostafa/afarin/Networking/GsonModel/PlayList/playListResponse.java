/*
 * Wraps the top-level "playlists" array of a response so Gson can read it into a list of PlayList
 * objects.
 */
package com.example.mostafa.afarin.Networking.GsonModel.PlayList;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class playListResponse {
    public playListResponse(List<PlayList> playlists) {
        this.playlists = playlists;
    }

    public List<PlayList> getPlaylists() {
        return playlists;
    }

    @SerializedName("playlists")
    List<PlayList> playlists;
}
