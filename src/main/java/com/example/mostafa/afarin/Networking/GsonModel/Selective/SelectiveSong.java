/*
 * Gson reply model that pairs a home section title with its song list, read from the keys
 * selectiveSongTitle and songs. A missing key leaves its field null.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Selective;

import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Selected song items shown on the home screen, with the section's title.
 */
public class SelectiveSong {

    @SerializedName("selectiveSongTitle")
    private String selectiveSongTitle;
    /**
     * The elements are the SongModel Song type, the same type SinglePlayList and SingleAlbum use.
     */
    @SerializedName("songs")
    private List<Song> songs;

    public SelectiveSong(String selectiveSongTitle, List<Song> songs) {
        this.selectiveSongTitle = selectiveSongTitle;
        this.songs = songs;
    }

    public String getSelectiveSongTitle() {
        return selectiveSongTitle;
    }

    public List<Song> getSongs() {
        return songs;
    }
}
