/*
 * Holds one package as read from JSON: its name, its dates, price and discount, counts per kind of
 * content, a list of content strings, a cover path and an owned-by-user flag. Gson fills each
 * field by reflection from the key named in its @SerializedName, so the JSON keys, not the Java
 * names, must match the response. The class has getters only, so an instance does not change after
 * it is built.
 */
package com.example.mostafa.afarin.Networking.GsonModel.PackageModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Package {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * The start and end dates are kept as plain strings, with no Date parsing, unlike the Date
     * fields in BalanceSheet. Any parsing or comparison of them is left to the caller.
     */
    @SerializedName("startDate")
    private String startDate;

    @SerializedName("endDate")
    private String endDate;

    @SerializedName("price")
    private int price;

    /**
     * Read back through getHasAds rather than isHasAds.
     */
    @SerializedName("hasAds")
    private boolean hasAds;

    @SerializedName("songCount")
    private int songCount;

    @SerializedName("albumCount")
    private int albumCount;

    @SerializedName("playlistCount")
    private int playlistCount;

    @SerializedName("podcastCount")
    private int podcastCount;

    @SerializedName("radioCount")
    private int radioCount;

    @SerializedName("duration")
    private int duration;

    @SerializedName("description")
    private String description;

    /**
     * A list of plain strings, read without checks on its items.
     */
    @SerializedName("contents")
    private List<String> contents;

    /**
     * Declared as an int rather than a boolean, so the value read from JSON is kept as a number.
     */
    @SerializedName("ownedByUser")
    private int ownedByUser;

    @SerializedName("coverPath")
    private String coverPath;

    /**
     * Kept separate from price; nothing in this class combines the two values.
     */
    @SerializedName("discount")
    private int discount;

    /**
     * Takes seventeen positional arguments in field order. Many of them are ints that sit next to
     * each other, so two swapped counts still compile without error.
     */
    public Package(int id, String name, String startDate, String endDate, int price, boolean hasAds, int songCount, int albumCount, int playlistCount, int podcastCount, int radioCount, int duration, String description, List<String> contents, int ownedByUser, String coverPath, int discount) {
        this.id = id;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.price = price;
        this.hasAds = hasAds;
        this.songCount = songCount;
        this.albumCount = albumCount;
        this.playlistCount = playlistCount;
        this.podcastCount = podcastCount;
        this.radioCount = radioCount;
        this.duration = duration;
        this.description = description;
        this.contents = contents;
        this.ownedByUser = ownedByUser;
        this.coverPath = coverPath;
        this.discount = discount;
    }

    public int getDiscount() {
        return discount;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getId() {
        return id;
    }

    public int getOwnedByUser() {
        return ownedByUser;
    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getPrice() {
        return price;
    }

    public boolean getHasAds() {
        return hasAds;
    }

    public int getSongCount() {
        return songCount;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public int getPlaylistCount() {
        return playlistCount;
    }

    public int getPodcastCount() {
        return podcastCount;
    }

    public int getRadioCount() {
        return radioCount;
    }

    public int getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getContents() {
        return contents;
    }
}
