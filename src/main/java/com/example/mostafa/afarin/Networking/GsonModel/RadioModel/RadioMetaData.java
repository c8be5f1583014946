/*
 * Carries the details of one radio entry from its "metadata" JSON object: genre, duration,
 * description, cover art path, pricing, ownership, score, liked count and discount, plus start and
 * expire dates. Unlike the playlist metadata, the dates are typed as java.util.Date, so Gson
 * converts them while parsing.
 */
package com.example.mostafa.afarin.Networking.GsonModel.RadioModel;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RadioMetaData {
    @SerializedName("id")
    private int id;

    /**
     * Takes the dates as Date objects, so callers building one by hand must parse them first.
     */
    public RadioMetaData(int id, String genre, int duration, String description, String realCoverArtPath,
                         int price, int ownedByUser, int score, Date startDate, Date expireDate,
                         int likedCount, int discount) {
        this.id = id;
        this.genre = genre;
        this.duration = duration;
        this.description = description;
        this.realCoverArtPath = realCoverArtPath;
        this.price = price;
        this.ownedByUser = ownedByUser;
        this.score = score;
        this.startDate = startDate;
        this.expireDate = expireDate;
        this.likedCount = likedCount;
        this.discount = discount;
    }

    public int getDiscount() {
        return discount;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public int getOwnedByUser() {
        return ownedByUser;
    }

    public int getId() {
        return id;
    }

    public String getGenre() {
        return genre;
    }

    public int getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public String getRealCoverArtPath() {
        return realCoverArtPath;
    }

    public int getPrice() {
        return price;
    }

    public int getScore() {
        return score;
    }

    @SerializedName("genre")
    private String genre;

    @SerializedName("duration")
    private int duration;

    @SerializedName("description")
    private String description;

    @SerializedName("realCoverArtPath")
    private String realCoverArtPath;

    @SerializedName("price")
    private int price;

    /**
     * Kept as an int; nothing here interprets its value.
     */
    @SerializedName("ownedByUser")
    private int ownedByUser;

    @SerializedName("score")
    private int score;

    /**
     * Gson turns the JSON string into a Date using the date format of the Gson instance doing the
     * parsing; a string that does not match makes parsing fail with an exception rather than
     * leaving the field null.
     */
    @SerializedName("startDate")
    private Date startDate;

    @SerializedName("expireDate")
    private Date expireDate;

    @SerializedName("likedCount")
    private int likedCount;

    @SerializedName("discount")
    private int discount;

}
