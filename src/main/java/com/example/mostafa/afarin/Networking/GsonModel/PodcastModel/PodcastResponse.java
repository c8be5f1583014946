/*
 * Wraps a response's "podcasts" array, reading each entry as an Album; the list is null if the key
 * is missing.
 */
package com.example.mostafa.afarin.Networking.GsonModel.PodcastModel;

import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PodcastResponse {
    public PodcastResponse(List<Album> podcasts) {
        this.podcasts = podcasts;
    }

    public List<Album> getPodcasts() {
        return podcasts;
    }

    /**
     * Stores the given list reference as is.
     */
    public void setPodcasts(List<Album> podcasts) {
        this.podcasts = podcasts;
    }

    @SerializedName("podcasts")
    private List<Album> podcasts;
}
