/*
 * Gson reply model that holds one occasion's album list and its title, each filled from the JSON
 * key in its annotation. A missing key leaves its field null.
 */
package com.example.mostafa.afarin.Networking.GsonModel.AlbumModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Albums for one occasion together with the occasion's title.
 */
public class AlbumOccasionResponse {

    /**
     * Not replaced by an empty list when absent, unlike RecommendationResponse, so readers must
     * check for null.
     */
    @SerializedName("albums")
    private List<Album> albums;
    @SerializedName("occasionTitle")
    private String occasionTitle;

    public AlbumOccasionResponse(List<Album> albums, String occasionTitle) {
        this.albums = albums;
        this.occasionTitle = occasionTitle;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public String getOccasionTitle() {
        return occasionTitle;
    }
}
