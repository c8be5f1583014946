package com.example.mostafa.afarin.Networking.GsonModel.Voice;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps a voice id so it serializes as an object with one "id" field.
 */
public class VoiceID {

    @SerializedName("id")
    private int id;

    /**
     * Serializes as {"id": 12} for an id of 12.
     */
    public VoiceID(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
