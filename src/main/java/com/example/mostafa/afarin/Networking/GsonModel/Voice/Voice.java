package com.example.mostafa.afarin.Networking.GsonModel.Voice;

import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One competition voice group with its entries. VoiceAdapter calls size() on the song list, so a
 * missing "songs" key reads as an empty list.
 */
public class Voice {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("songs")
    private List<Song> songs;

    public Voice(int id, String name, List<Song> songs) {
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

    public List<Song> getSongs() {
        // The list made here is kept, so later calls return the same instance and additions to it
        // stay.
        if (songs == null) {
            songs = new ArrayList<>();
        }
        return songs;
    }
}
