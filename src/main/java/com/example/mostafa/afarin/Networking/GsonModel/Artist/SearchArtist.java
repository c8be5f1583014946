/*
 * Receives a search result by mapping the JSON artists array to a list of Artist, which stays null
 * if the array is absent.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Artist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchArtist {

    @SerializedName("artists")
    private List<Artist> artists;

    public SearchArtist(List<Artist> artists) {
        this.artists = artists;
    }

    public List<Artist> getArtists() {
        return artists;
    }
}
