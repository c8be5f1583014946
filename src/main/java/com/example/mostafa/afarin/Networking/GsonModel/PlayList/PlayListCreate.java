package com.example.mostafa.afarin.Networking.GsonModel.PlayList;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body naming a playlist and the items to add to (or delete from) it. The list is typed
 * List<Object> as the callers build it; its elements are PlayListSong objects.
 */
public class PlayListCreate {

    @SerializedName("name")
    private String name;
    /**
     * Gson writes each element by its runtime type, so PlayListSong items become id and type
     * objects.
     */
    @SerializedName("songs")
    private List<Object> songs;

    public PlayListCreate(String name, List<Object> songs) {
        this.name = name;
        this.songs = songs;
    }

    public String getName() {
        return name;
    }

    public List<Object> getSongs() {
        return songs;
    }
}
