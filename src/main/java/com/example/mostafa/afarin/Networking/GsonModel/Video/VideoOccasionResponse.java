/*
 * Gson reply carrying a list of videos and the title of their occasion; a reply missing either key
 * leaves that field null, so callers check both before use.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Video;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Videos for one occasion together with the occasion's title.
 */
public class VideoOccasionResponse {

    @SerializedName("videos")
    private List<Video> videos;
    @SerializedName("occasionTitle")
    private String occasionTitle;

    public VideoOccasionResponse(List<Video> videos, String occasionTitle) {
        this.videos = videos;
        this.occasionTitle = occasionTitle;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public String getOccasionTitle() {
        return occasionTitle;
    }
}
