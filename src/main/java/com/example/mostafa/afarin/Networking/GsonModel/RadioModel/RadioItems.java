package com.example.mostafa.afarin.Networking.GsonModel.RadioModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for a JSON object whose "radios" key holds an array of Radio entries.
 */
public class RadioItems {

    @SerializedName("radios")
    private List<Radio> radios;

    public RadioItems(List<Radio> radios) {
        this.radios = radios;
    }

    /**
     * Null, not empty, when "radios" is absent.
     */
    public List<Radio> getRadios() {
        return radios;
    }
}
