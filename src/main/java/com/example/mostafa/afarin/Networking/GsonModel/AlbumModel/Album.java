/*
 * Represents one album object whose nested artist and metadata objects Gson parses into Artist and
 * AlbumMetaData, giving callers one entry point to both.
 */
package com.example.mostafa.afarin.Networking.GsonModel.AlbumModel;

import com.example.mostafa.afarin.Networking.GsonModel.Artist.Artist;
import com.google.gson.annotations.SerializedName;

public class Album {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("artist")
    private Artist artist;
    @SerializedName("metadata")
    private AlbumMetaData metadata;
    /**
     * isVip is kept as the raw int from the JSON and becomes 0 when the key is missing.
     */
    @SerializedName("isVip")
    private int isVip;


    /**
     * The metaData argument is stored in the metadata field, which is the field Gson fills from
     * the metadata key.
     */
    public Album(int id, String name, Artist artist, AlbumMetaData metaData, int isVip) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.metadata = metaData;
        this.isVip = isVip;
    }


    public int getIsVip() {
        return isVip;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AlbumMetaData getMetadata() {
        return metadata;
    }

    public Artist getArtist() {
        return artist;
    }
}
