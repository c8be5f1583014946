package com.example.mostafa.afarin.Networking.GsonModel.Video;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for a JSON object whose "videos" key holds an array of Video entries.
 */
public class VideoResponse {

    /**
     * Null rather than an empty list when the reply has no "videos" key.
     */
    @SerializedName("videos")
    private List<Video> videos;

    public VideoResponse(List<Video> videos) {
        this.videos = videos;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
