package com.example.mostafa.afarin.Networking.GsonModel.Voice;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for a JSON object whose "voices" key holds the competition voice groups.
 */
public class VoiceResponse {

    /**
     * Null rather than an empty list when the reply has no "voices" key.
     */
    @SerializedName("voices")
    private List<Voice> voices;

    public VoiceResponse(List<Voice> voices) {
        this.voices = voices;
    }

    public List<Voice> getVoices() {
        return voices;
    }
}
