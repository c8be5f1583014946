package com.example.mostafa.afarin.Networking.GsonModel.Slider;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for a JSON object whose "sliderContents" key holds the home slider items.
 */
public class sliderResponse {

    @SerializedName("sliderContents")
    private List<sliderContent> sliderContents;

    public sliderResponse(List<sliderContent> sliderContents) {
        this.sliderContents = sliderContents;
    }

    /**
     * Null, not empty, when "sliderContents" is absent.
     */
    public List<sliderContent> getSliderContents() {
        return sliderContents;
    }
}
