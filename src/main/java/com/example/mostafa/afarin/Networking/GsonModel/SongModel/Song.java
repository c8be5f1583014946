/*
 * Holds one song as Gson reads it from the server, with the artist, its metadata and its ad list
 * nested as their own models. The fields are exposed only through getters, with no setters, so a
 * Song keeps the values it was created with.
 */
package com.example.mostafa.afarin.Networking.GsonModel.SongModel;

import com.example.mostafa.afarin.Networking.GsonModel.Ads.Ads;
import com.example.mostafa.afarin.Networking.GsonModel.Artist.Artist;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one song (also used for podcast tracks and competition voices).
 */
public class Song {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("albumId")
    private int albumId;
    @SerializedName("artist")
    private Artist artist;
    @SerializedName("metadata")
    private SongMetaData songMetaData;
    @SerializedName("ads")
    private List<Ads> listAds;
    /**
     * Boxed so that a reply without "liked" leaves the field null, while a missing primitive such
     * as hasVideo just reads false and video_id reads 0.
     */
    @SerializedName("liked")
    private Boolean liked;
    /**
     * Name of the playlist holding this song; an empty string means it is in none.
     */
    @SerializedName("playlistName")
    private String playlistName;
    /**
     * Null when the song has no lyrics.
     */
    @SerializedName("lyrics")
    private String lyrics;
    @SerializedName("hasVideo")
    private boolean hasVideo;
    @SerializedName("video_id")
    private int video_id;

    /**
     * Gson fills the fields directly when reading JSON and does not call this constructor, so a
     * check added here would not run for server data.
     */
    public Song(int id, String name, int albumId, Artist artist, SongMetaData songMetaData, List<Ads> listAds,
                Boolean liked, String playlistName, String lyrics, boolean hasVideo, int video_id) {
        this.id = id;
        this.name = name;
        this.albumId = albumId;
        this.artist = artist;
        this.songMetaData = songMetaData;
        this.listAds = listAds;
        this.liked = liked;
        this.playlistName = playlistName;
        this.lyrics = lyrics;
        this.hasVideo = hasVideo;
        this.video_id = video_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAlbumId() {
        return albumId;
    }

    public Artist getArtist() {
        return artist;
    }

    public SongMetaData getSongMetaData() {
        return songMetaData;
    }

    public List<Ads> getListAds() {
        return listAds;
    }

    /**
     * May return null; using it where a primitive boolean is expected unboxes it and throws
     * NullPointerException.
     */
    public Boolean getLiked() {
        return liked;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public String getLyrics() {
        return lyrics;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public int getVideo_id() {
        return video_id;
    }
}
