/*
 * Groups a list of radios under an occasion title, read from the "radios" and "occasionTitle" JSON
 * keys.
 */
package com.example.mostafa.afarin.Networking.GsonModel.RadioModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RadioOccasionItems {
    public RadioOccasionItems(List<Radio> radios, String occasionTitle) {
        this.radios = radios;
        this.occasionTitle = occasionTitle;
    }

    public String getOccasionTitle() {
        return occasionTitle;
    }

    /**
     * Swaps in a new list reference without copying it, leaving the title unchanged.
     */
    public void setRadios(List<Radio> radios) {
        this.radios = radios;
    }

    public List<Radio> getRadios() {
        return radios;
    }

    @SerializedName("radios")
    private List<Radio> radios;

    @SerializedName("occasionTitle")
    private String occasionTitle;
}
