/*
 * Gson reply model that pairs a home section title with its radio list, read from the keys
 * selectiveRadioTitle and radios. A missing key leaves its field null.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Selective;

import com.example.mostafa.afarin.Networking.GsonModel.RadioModel.Radio;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Selected radio items shown on the home screen, with the section's title.
 */
public class SelectiveRadio {

    @SerializedName("selectiveRadioTitle")
    private String selectiveRadioTitle;
    /**
     * The elements are the Radio model from RadioModel, the same type that RadioItems and
     * RecommendationResponse hold.
     */
    @SerializedName("radios")
    private List<Radio> radios;

    public SelectiveRadio(String selectiveRadioTitle, List<Radio> radios) {
        this.selectiveRadioTitle = selectiveRadioTitle;
        this.radios = radios;
    }

    public String getSelectiveRadioTitle() {
        return selectiveRadioTitle;
    }

    public List<Radio> getRadios() {
        return radios;
    }
}
