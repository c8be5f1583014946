/*
 * Gson reply model that pairs a home section title with its video list, read from the keys
 * selectiveVideoTitle and videos. A missing key leaves its field null.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Selective;

import com.example.mostafa.afarin.Networking.GsonModel.Video.Video;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Selected video items shown on the home screen, with the section's title.
 */
public class SelectiveVideo {

    @SerializedName("selectiveVideoTitle")
    private String selectiveVideoTitle;
    /**
     * The elements are the Video model, the same type RecommendationResponse uses for its videos
     * key.
     */
    @SerializedName("videos")
    private List<Video> videos;

    public SelectiveVideo(String selectiveVideoTitle, List<Video> videos) {
        this.selectiveVideoTitle = selectiveVideoTitle;
        this.videos = videos;
    }

    public String getSelectiveVideoTitle() {
        return selectiveVideoTitle;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
