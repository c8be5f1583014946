/*
 * Collects every kind of content listed for an artist into typed lists, with Gson parsing each
 * JSON array into its element type.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Artist;

import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.Album;
import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.Radio;
import com.example.mostafa.afarin.Networking.GsonModel.SongModel.Song;
import com.example.mostafa.afarin.Networking.GsonModel.Video.Video;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArtistContents {

    @SerializedName("albums")
    private List<Album> albums;
    /**
     * Podcasts reuse the Album type, so a podcast entry is read with the same fields and getters
     * as an album.
     */
    @SerializedName("podcasts")
    private List<Album> podcasts;
    @SerializedName("radios")
    List<Radio> radios;
    @SerializedName("songs")
    private List<Song> songs;
    @SerializedName("videos")
    private List<Video> videos;

    /**
     * Any list whose key is missing stays null after Gson parsing, so callers must check for null
     * before iterating.
     */
    public ArtistContents(List<Album> albums, List<Album> podcasts, List<Radio> radios, List<Song> songs, List<Video> videos) {
        this.albums = albums;
        this.podcasts = podcasts;
        this.radios = radios;
        this.songs = songs;
        this.videos = videos;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public List<Album> getPodcasts() {
        return podcasts;
    }

    public List<Radio> getRadios() {
        return radios;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
