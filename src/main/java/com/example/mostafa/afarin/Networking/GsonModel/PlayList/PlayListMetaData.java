/*
 * Carries the details of one playlist as Gson maps them from its "metadata" JSON object, as flat
 * scalar fields exposed through getters with no logic of their own. When Gson builds it from JSON,
 * a missing key leaves its int field at 0 and its String field null, so callers cannot tell an
 * absent count or price from a real zero.
 */
package com.example.mostafa.afarin.Networking.GsonModel.PlayList;

import com.google.gson.annotations.SerializedName;

public class PlayListMetaData {
    @SerializedName("id")
    private int id;

    /**
     * Gson does not need this constructor to fill the fields; it is for building an instance by
     * hand.
     */
    public PlayListMetaData(int id, int songCount, int duration, String description, int ownedByUser,
                            int price, int skipCount, String expireDate, String startDate, int score,
                            int favoriteScore) {
        this.id = id;
        this.songCount = songCount;
        this.duration = duration;
        this.description = description;
        this.ownedByUser = ownedByUser;
        this.price = price;
        this.skipCount = skipCount;
        this.expireDate = expireDate;
        this.startDate = startDate;
        this.score = score;
        this.favoriteScore = favoriteScore;

    }

    public int getId() {
        return id;
    }

    public int getSongCount() {
        return songCount;
    }

    public int getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public int getOwnedByUser() {
        return ownedByUser;
    }

    public int getPrice() {
        return price;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getScore() {
        return score;
    }

    public int getFavoriteScore() {
        return favoriteScore;
    }

    @SerializedName("songCount")
    private int songCount;

    @SerializedName("duration")
    private int duration;

    @SerializedName("description")
    private String description;

    /**
     * Kept as an int rather than a boolean, so callers compare it against a number themselves.
     */
    @SerializedName("ownedByUser")
    private int ownedByUser;

    @SerializedName("price")
    private int price;

    @SerializedName("skipCount")
    private int skipCount;

    /**
     * Both dates stay as the raw JSON strings; nothing here parses or compares them.
     */
    @SerializedName("expireDate")
    private String expireDate;

    @SerializedName("startDate")
    private String startDate;

    @SerializedName("score")
    private int score;

    @SerializedName("favoriteScore")
    private int favoriteScore;
}
