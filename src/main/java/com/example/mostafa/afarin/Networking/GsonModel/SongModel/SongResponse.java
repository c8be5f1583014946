package com.example.mostafa.afarin.Networking.GsonModel.SongModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for a JSON object whose "songs" key holds an array of Song entries.
 */
public class SongResponse {

    /**
     * Null rather than an empty list when the reply has no "songs" key.
     */
    @SerializedName("songs")
    private List<Song> songs;

    public SongResponse(List<Song> songs) {
        this.songs = songs;
    }

    public List<Song> getSongs() {
        return songs;
    }
}
