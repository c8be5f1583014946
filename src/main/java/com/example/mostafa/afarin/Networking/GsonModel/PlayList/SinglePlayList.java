/*
 * Gson fills one playlist's id, name and song list from the keys shown. A missing id reads as 0,
 * and a missing name or songs list reads as null.
 */
package com.example.mostafa.afarin.Networking.GsonModel.PlayList;

import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Detail reply of one playlist with its songs.
 */
public class SinglePlayList {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("songs")
    private List<Song> songs;

    public SinglePlayList(int id, String name, List<Song> songs) {
        this.id = id;
        this.name = name;
        this.songs = songs;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so a change made by one caller is seen by every holder of
     * this object.
     */
    public List<Song> getSongs() {
        return songs;
    }
}
