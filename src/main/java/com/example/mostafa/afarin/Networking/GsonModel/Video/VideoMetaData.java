package com.example.mostafa.afarin.Networking.GsonModel.Video;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for video details. "videoPath" is the HLS stream URL and "duration" is in
 * milliseconds. The cover getter keeps the app's spelling "Arth" while the JSON key is
 * "realCoverArtPath", as in the other metadata models.
 */
public class VideoMetaData {

    /**
     * Null when the reply has no "videoPath".
     */
    @SerializedName("videoPath")
    private String videoPath;
    @SerializedName("realCoverArtPath")
    private String realCoverArthPath;
    @SerializedName("ownedByUser")
    private int ownedByUser;
    @SerializedName("price")
    private int price;
    /**
     * Kept apart from price; nothing in this class applies the discount.
     */
    @SerializedName("discount")
    private int discount;
    @SerializedName("likedCount")
    private int likedCount;
    @SerializedName("score")
    private int score;
    /**
     * Milliseconds; for example 90000 is 90 seconds, shown as 1:30.
     */
    @SerializedName("duration")
    private int duration;

    /**
     * Gson fills the fields without calling this constructor.
     */
    public VideoMetaData(String videoPath, String realCoverArthPath, int ownedByUser, int price, int discount,
                         int likedCount, int score, int duration) {
        this.videoPath = videoPath;
        this.realCoverArthPath = realCoverArthPath;
        this.ownedByUser = ownedByUser;
        this.price = price;
        this.discount = discount;
        this.likedCount = likedCount;
        this.score = score;
        this.duration = duration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getRealCoverArthPath() {
        return realCoverArthPath;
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

    public int getLikedCount() {
        return likedCount;
    }

    public int getScore() {
        return score;
    }

    public int getDuration() {
        return duration;
    }
}
