/*
 * Describes one radio stream read from JSON: its id, name, playback URL, nested metadata, ads
 * list, liked flag, VIP marker and lyrics text. Missing keys leave objects null and ints at 0.
 */
package com.example.mostafa.afarin.Networking.GsonModel.RadioModel;

import com.example.mostafa.afarin.Networking.GsonModel.Ads.Ads;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Radio {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("metadata")
    private RadioMetaData radioMetaData;
    /**
     * Package-private unlike the other fields, so classes in this package can read or replace it
     * directly.
     */
    @SerializedName("ads")
    List<Ads> listAds;
    /**
     * A boxed Boolean, so it is null when the key is absent or JSON null; unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("liked")
    private Boolean liked;
    @SerializedName("isVip")
    private int isVip;
    @SerializedName("lyrics")
    private String lyrics;

    public Radio(int id, String name, String url, RadioMetaData radioMetaData, List<Ads> listAds, Boolean liked, int isVip, String lyrics) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.radioMetaData = radioMetaData;
        this.listAds = listAds;
        this.liked = liked;
        this.isVip = isVip;
        this.lyrics = lyrics;
    }

    public String getLyrics() {
        return lyrics;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public RadioMetaData getRadioMetaData() {
        return radioMetaData;
    }

    public List<Ads> getListAds() {
        return listAds;
    }

    public Boolean getLiked() {
        return liked;
    }

    public int getIsVip() {
        return isVip;
    }
}
