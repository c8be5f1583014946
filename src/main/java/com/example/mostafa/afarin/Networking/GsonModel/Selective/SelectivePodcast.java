/*
 * Gson reply model that pairs a home section title with its podcast list, read from the keys
 * selectivePodcastTitle and podcasts. A missing key leaves its field null.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Selective;

import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Selected podcast items shown on the home screen, with the section's title.
 */
public class SelectivePodcast {

    @SerializedName("selectivePodcastTitle")
    private String selectivePodcastTitle;
    /**
     * Podcasts are parsed into the network Album type, the same type the album sections use.
     */
    @SerializedName("podcasts")
    private List<Album> podcasts;

    public SelectivePodcast(String selectivePodcastTitle, List<Album> podcasts) {
        this.selectivePodcastTitle = selectivePodcastTitle;
        this.podcasts = podcasts;
    }

    public String getSelectivePodcastTitle() {
        return selectivePodcastTitle;
    }

    public List<Album> getPodcasts() {
        return podcasts;
    }
}
