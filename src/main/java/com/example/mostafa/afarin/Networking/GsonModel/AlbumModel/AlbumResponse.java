package com.example.mostafa.afarin.Networking.GsonModel.AlbumModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for a JSON object whose "albums" key holds an array of Album entries.
 */
public class AlbumResponse {

    @SerializedName("albums")
    private List<Album> albums;

    public AlbumResponse(List<Album> albums) {
        this.albums = albums;
    }

    /**
     * Returns null, not an empty list, when the reply has no "albums" key.
     */
    public List<Album> getAlbums() {
        return albums;
    }
}
