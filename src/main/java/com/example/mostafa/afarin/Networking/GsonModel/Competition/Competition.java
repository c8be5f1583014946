package com.example.mostafa.afarin.Networking.GsonModel.Competition;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the "competition" endpoint: whether a competition is running and whether the current
 * user takes part in it.
 */
public class Competition {

    /**
     * A missing key reads as false, since Gson leaves primitive booleans at their default.
     */
    @SerializedName("active")
    private boolean active;
    @SerializedName("participate")
    private boolean participate;

    public Competition(boolean active, boolean participate) {
        this.active = active;
        this.participate = participate;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isParticipate() {
        return participate;
    }
}
