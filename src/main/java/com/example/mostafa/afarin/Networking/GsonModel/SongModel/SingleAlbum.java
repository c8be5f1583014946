/*
 * Gson model of one album or podcast detail, with each field filled from the JSON key in its
 * annotation. Two field names differ from their keys: "metadata" fills albumMetaData and "ads"
 * fills listAds. Renaming a Java field therefore keeps the mapping, but changing an annotation
 * breaks it. A missing key leaves 0 in the numeric fields and null in the others.
 */
package com.example.mostafa.afarin.Networking.GsonModel.SongModel;

import com.example.mostafa.afarin.Networking.GsonModel.Ads.Ads;
import com.example.mostafa.afarin.Networking.GsonModel.AlbumModel.AlbumMetaData;
import com.example.mostafa.afarin.Networking.GsonModel.Artist.Artist;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Detail reply of one album or podcast, with its tracks and ads.
 */
public class SingleAlbum {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("artist")
    private Artist artist;
    @SerializedName("metadata")
    private AlbumMetaData albumMetaData;
    /**
     * Numeric flag (1 or 0), as in Album and Radio.
     */
    @SerializedName("isVip")
    private int isVip;
    /**
     * Stays null rather than empty when the reply has no ads key.
     */
    @SerializedName("ads")
    private List<Ads> listAds;
    @SerializedName("songs")
    private List<Song> songs;

    public SingleAlbum(int id, String name, Artist artist, AlbumMetaData albumMetaData, int isVip, List<Ads> listAds,
                       List<Song> songs) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.albumMetaData = albumMetaData;
        this.isVip = isVip;
        this.listAds = listAds;
        this.songs = songs;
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

    public AlbumMetaData getAlbumMetaData() {
        return albumMetaData;
    }

    /**
     * Returns the raw number, so compare it with 1. Gson cannot read a JSON true or false into
     * this int field and fails the parse.
     */
    public int getIsVip() {
        return isVip;
    }

    public List<Ads> getListAds() {
        return listAds;
    }

    /**
     * The track list in reply order, or null when the songs key is missing.
     */
    public List<Song> getSongs() {
        return songs;
    }
}
