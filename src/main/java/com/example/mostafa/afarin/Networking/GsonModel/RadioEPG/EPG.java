/*
 * Describes one radio program slot read from JSON: a name, a type, and its start and end times.
 */
package com.example.mostafa.afarin.Networking.GsonModel.RadioEPG;

import com.google.gson.annotations.SerializedName;

public class EPG {
    public EPG(String name, String starts, String ends, String type) {
        this.name = name;
        this.starts = starts;
        this.ends = ends;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * Start and end are the raw JSON strings; any time arithmetic needs parsing by the caller.
     */
    public String getStarts() {
        return starts;
    }

    public String getEnds() {
        return ends;
    }

    public String getType() {
        return type;
    }

    @SerializedName("name")
    private String name;
    @SerializedName("starts")
    private String starts;

    @SerializedName("ends")
    private String ends;

    @SerializedName("type")
    private String type;

}
