/*
 * Gson model of content lists grouped as albums, podcasts, radios, songs and videos. Gson leaves a
 * field null when its key is absent. Each getter replaces a null list with a new empty ArrayList
 * and stores it back in the field, so later calls return that same list.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Recommendation;

import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.Radio;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Networking.GsonModel.Video.Video;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended or searched content grouped by kind, with the same keys as ArtistContents.
 * Callers add up the sizes of all five lists, so a missing key reads as an empty list.
 */
public class RecommendationResponse {

    @SerializedName("albums")
    private List<Album> albums;
    /**
     * Podcast entries are parsed into the same Album type as albums, and only the JSON key tells
     * the two lists apart.
     */
    @SerializedName("podcasts")
    private List<Album> podcasts;
    @SerializedName("radios")
    private List<Radio> radios;
    @SerializedName("songs")
    private List<Song> songs;
    @SerializedName("videos")
    private List<Video> videos;

    /**
     * The constructor keeps nulls as given, and the getters do the replacement.
     */
    public RecommendationResponse(List<Album> albums, List<Album> podcasts, List<Radio> radios, List<Song> songs, List<Video> videos) {
        this.albums = albums;
        this.podcasts = podcasts;
        this.radios = radios;
        this.songs = songs;
        this.videos = videos;
    }

    /**
     * Example: a reply holding only three songs gives sizes 0 + 0 + 0 + 3 + 0 = 3 across the five
     * getters, with no null check needed.
     */
    public List<Album> getAlbums() {
        if (albums == null) {
            albums = new ArrayList<>();
        }
        return albums;
    }

    public List<Album> getPodcasts() {
        if (podcasts == null) {
            podcasts = new ArrayList<>();
        }
        return podcasts;
    }

    public List<Radio> getRadios() {
        if (radios == null) {
            radios = new ArrayList<>();
        }
        return radios;
    }

    /**
     * Songs added to the returned list stay in this object, because the getter hands out the
     * stored field.
     */
    public List<Song> getSongs() {
        if (songs == null) {
            songs = new ArrayList<>();
        }
        return songs;
    }

    public List<Video> getVideos() {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos;
    }
}
