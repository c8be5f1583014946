/*
 * Holds one video as Gson reads it, with the artist and metadata as nested models and the link to
 * related audio content in hasSong, albumType and albumId. It exposes its fields only through
 * getters, with no setters.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Video;

import com.example.mostafa.afarin.Networking.GsonModel.Artist.Artist;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one video. When "hasSong" is true, "albumType" ("01" single song, "02" podcast,
 * "03" album) and "albumId" point to the related audio content.
 */
public class Video {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("artist")
    private Artist artist;
    @SerializedName("metadata")
    private VideoMetaData metaData;
    /**
     * Boxed, so a reply without "liked" leaves it null, unlike hasSong, which then reads false.
     */
    @SerializedName("liked")
    private Boolean liked;
    @SerializedName("hasSong")
    private boolean hasSong;
    /**
     * A string code, so compare it with equals rather than ==.
     */
    @SerializedName("albumType")
    private String albumType;
    @SerializedName("albumId")
    private int albumId;

    /**
     * Gson sets the fields directly without calling this constructor, so checks placed here do not
     * run for parsed replies.
     */
    public Video(int id, String name, Artist artist, VideoMetaData metaData, Boolean liked, boolean hasSong,
                 String albumType, int albumId) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.metaData = metaData;
        this.liked = liked;
        this.hasSong = hasSong;
        this.albumType = albumType;
        this.albumId = albumId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Artist getArtist() {
        return artist;
    }

    public VideoMetaData getMetaData() {
        return metaData;
    }

    /**
     * May return null; unboxing it into a boolean then throws NullPointerException.
     */
    public Boolean getLiked() {
        return liked;
    }

    public boolean getHasSong() {
        return hasSong;
    }

    public String getAlbumType() {
        return albumType;
    }

    public int getAlbumId() {
        return albumId;
    }
}
