package com.example.mostafa.afarin.Networking.GsonModel.Voice;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of a competition vote: the rate given and the voice it is for.
 */
public class VoiceRate {

    @SerializedName("rate")
    private int rate;
    @SerializedName("voice")
    private VoiceID voice;

    /**
     * Serializes as nested objects, for example {"rate": 4, "voice": {"id": 12}}.
     */
    public VoiceRate(int rate, VoiceID voice) {
        this.rate = rate;
        this.voice = voice;
    }

    public int getRate() {
        return rate;
    }

    public VoiceID getVoice() {
        return voice;
    }
}
