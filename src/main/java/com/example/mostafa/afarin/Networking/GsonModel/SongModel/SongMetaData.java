package com.example.mostafa.afarin.Networking.GsonModel.SongModel;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for song details. "duration" is in milliseconds; "ownedByUser" is 0 when not
 * bought, 1 or 2 when owned and 3 when free; "favoriteScore" is a 0-10 popularity value;
 * "discount" is a percentage.
 */
public class SongMetaData {

    @SerializedName("id")
    private int id;
    @SerializedName("realCoverArtPath")
    private String realCoverArtPath;
    /**
     * Code passed to the encrypted-url endpoints to get the playable or downloadable URL.
     */
    @SerializedName("pathCode")
    private String pathCode;
    /**
     * Milliseconds in an int, so the ceiling is 2,147,483,647 ms, about 24.8 days.
     */
    @SerializedName("duration")
    private int duration;
    @SerializedName("ownedByUser")
    private int ownedByUser;
    @SerializedName("price")
    private int price;
    /**
     * Kept apart from price; nothing in this class applies the discount to it.
     */
    @SerializedName("discount")
    private int discount;
    @SerializedName("favoriteScore")
    private int favoriteScore;
    @SerializedName("likedCount")
    private int likedCount;
    @SerializedName("score")
    private int score;

    /**
     * Gson fills the fields without calling this constructor; a key missing from the JSON leaves 0
     * or null.
     */
    public SongMetaData(int id, String realCoverArtPath, String pathCode, int duration, int ownedByUser, int price,
                        int discount, int favoriteScore, int likedCount, int score) {
        this.id = id;
        this.realCoverArtPath = realCoverArtPath;
        this.pathCode = pathCode;
        this.duration = duration;
        this.ownedByUser = ownedByUser;
        this.price = price;
        this.discount = discount;
        this.favoriteScore = favoriteScore;
        this.likedCount = likedCount;
        this.score = score;
    }

    public int getId() {
        return id;
    }

    public String getRealCoverArtPath() {
        return realCoverArtPath;
    }

    public String getPathCode() {
        return pathCode;
    }

    /**
     * Milliseconds; for example 215000 is 215 seconds, shown as 3:35.
     */
    public int getDuration() {
        return duration;
    }

    public int getOwnedByUser() {
        return ownedByUser;
    }

    public int getPrice() {
        return price;
    }

    public int getDiscount() {
        return discount;
    }

    public int getFavoriteScore() {
        return favoriteScore;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public int getScore() {
        return score;
    }
}
