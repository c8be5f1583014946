/*
 * Gson reply carrying a list of songs and the title of their occasion; a reply missing either key
 * leaves that field null, so callers check both before use.
 */
package com.example.mostafa.afarin.Networking.GsonModel.SongModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Songs for one occasion together with the occasion's title.
 */
public class SongOccasionResponse {

    @SerializedName("songs")
    private List<Song> songs;
    @SerializedName("occasionTitle")
    private String occasionTitle;

    public SongOccasionResponse(List<Song> songs, String occasionTitle) {
        this.songs = songs;
        this.occasionTitle = occasionTitle;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public String getOccasionTitle() {
        return occasionTitle;
    }
}
