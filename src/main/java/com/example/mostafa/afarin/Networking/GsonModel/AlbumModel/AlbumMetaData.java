/*
 * Carries the detail block nested under an album's metadata key: counts, release year and genre,
 * cover path, pricing and purchase fields, and score. Gson fills each field from the JSON key in
 * its SerializedName, and the class offers only getters, so values are fixed once parsed. No field
 * is derived from another. Price and discount are stored separately, and any final price is left
 * to the caller.
 */
package com.example.mostafa.afarin.Networking.GsonModel.AlbumModel;

import com.google.gson.annotations.SerializedName;

public class AlbumMetaData {

    @SerializedName("id")
    private int id;
    @SerializedName("songCount")
    private int songCount;
    /**
     * yearReleased is a string, not a number, so it is shown or compared as text unless the caller
     * parses it.
     */
    @SerializedName("yearReleased")
    private String yearReleased;
    @SerializedName("genre")
    private String genre;
    @SerializedName("duration")
    private int duration;
    @SerializedName("description")
    private String description;
    @SerializedName("realCoverArtPath")
    private String realCoverArtPath;
    /**
     * When int keys such as price, ownedByUser, score and discount are absent, they default to 0,
     * which cannot be told apart from a 0 that was actually sent.
     */
    @SerializedName("price")
    private int price;
    @SerializedName("ownedByUser")
    private int ownedByUser;
    @SerializedName("code")
    private String code;
    /**
     * purchaseType and priceType are passed through as free strings; this class does not restrict
     * them to any set of values.
     */
    @SerializedName("purchaseType")
    private String purchaseType;
    @SerializedName("priceType")
    private String priceType;
    @SerializedName("score")
    private int score;
    @SerializedName("discount")
    private int discount;

    public AlbumMetaData(int id, int songCount, String yearReleased, String genre, int duration, String description, String realCoverArtPath, int price, int ownedByUser, String code, String purchaseType, String priceType, int score, int discount) {
        this.id = id;
        this.songCount = songCount;
        this.yearReleased = yearReleased;
        this.genre = genre;
        this.duration = duration;
        this.description = description;
        this.realCoverArtPath = realCoverArtPath;
        this.price = price;
        this.ownedByUser = ownedByUser;
        this.code = code;
        this.purchaseType = purchaseType;
        this.priceType = priceType;
        this.score = score;
        this.discount = discount;
    }

    public int getDiscount() {
        return discount;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getCode() {
        return code;
    }

    public int getOwnedByUser() {
        return ownedByUser;
    }

    public int getId() {
        return id;
    }

    public int getSongCount() {
        return songCount;
    }

    public String getYearReleased() {
        return yearReleased;
    }

    public String getGenre() {
        return genre;
    }

    public int getDuration() {
        return duration;
    }

    public String getRealCoverArtPath() {
        return realCoverArtPath;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public int getScore() {
        return score;
    }
}
