/*
 * Holds a radio schedule snapshot: an environment value, a scheduler time string and up to three
 * EPG slots for the previous, current and next program. Gson fills each from its key, and a slot
 * absent from the JSON stays null, so each getter's result must be null-checked before use.
 */
package com.example.mostafa.afarin.Networking.GsonModel.RadioEPG;

import com.google.gson.annotations.SerializedName;

public class EPGRespone {
    public EPGRespone(String env, String schedulerTime, EPG previous, EPG current, EPG next) {
        this.env = env;
        this.schedulerTime = schedulerTime;
        this.previous = previous;
        this.current = current;
        this.next = next;
    }


    public String getEnv() {
        return env;
    }

    public String getSchedulerTime() {
        return schedulerTime;
    }

    public EPG getPrevious() {
        return previous;
    }

    public EPG getCurrent() {
        return current;
    }

    public EPG getNext() {
        return next;
    }

    @SerializedName("env")
    private String env;

    @SerializedName("schedulerTime")
    private String schedulerTime;

    @SerializedName("previous")
    private EPG previous;

    @SerializedName("current")
    private EPG current;

    @SerializedName("next")
    private EPG next;
}
