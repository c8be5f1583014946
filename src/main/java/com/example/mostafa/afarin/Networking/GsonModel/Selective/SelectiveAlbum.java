/*
 * Gson reply model that pairs a home section title with its album list, read from the keys
 * selectiveAlbumTitle and albums. A missing key leaves its field null, because the getters do no
 * defaulting.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Selective;

import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Selected album items shown on the home screen, with the section's title.
 */
public class SelectiveAlbum {

    @SerializedName("selectiveAlbumTitle")
    private String selectiveAlbumTitle;
    /**
     * The elements are the network Album model from AlbumModel, not Model.Album.
     */
    @SerializedName("albums")
    private List<Album> albums;

    public SelectiveAlbum(String selectiveAlbumTitle, List<Album> albums) {
        this.selectiveAlbumTitle = selectiveAlbumTitle;
        this.albums = albums;
    }

    public String getSelectiveAlbumTitle() {
        return selectiveAlbumTitle;
    }

    public List<Album> getAlbums() {
        return albums;
    }
}
