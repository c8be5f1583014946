/*
 * Pairs a title with a list of podcasts, each entry read as an Album from the "podcasts" JSON
 * array, so one response carries a titled group.
 */
package com.example.mostafa.afarin.Networking.GsonModel.PodcastModel;

import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PodcastOccasionResponse {
    public PodcastOccasionResponse(List<Album> podcasts, String occasionTitle) {
        this.podcasts = podcasts;
        this.occasionTitle = occasionTitle;
    }

    public String getOccasionTitle() {
        return occasionTitle;
    }

    public List<Album> getPodcasts() {
        return podcasts;
    }

    /**
     * Replaces the whole list reference; the caller's list is stored as given.
     */
    public void setPodcasts(List<Album> podcasts) {
        this.podcasts = podcasts;
    }

    @SerializedName("podcasts")
    private List<Album> podcasts;

    @SerializedName("occasionTitle")
    private String occasionTitle;
}
