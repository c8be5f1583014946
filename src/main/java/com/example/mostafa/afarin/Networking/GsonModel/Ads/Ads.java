/*
 * Maps one ad entry from JSON onto typed fields through Gson's SerializedName keys and exposes
 * them only through getters, so an instance is read-only after parsing. Numbers arrive as int,
 * flags as boolean, and the active window and play position as unparsed strings. Nothing here
 * validates or converts them.
 */
package com.example.mostafa.afarin.Networking.GsonModel.Ads;

import com.google.gson.annotations.SerializedName;

public class Ads {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private int status;
    /**
     * Both window bounds stay as the raw strings from the JSON, so any date comparison needs the
     * caller to parse them first.
     */
    @SerializedName("activeFromDate")
    private String activeFromDate;
    @SerializedName("activeToDate")
    private String activeToDate;
    @SerializedName("duration")
    private int duration;
    @SerializedName("playPosition")
    private String playPosition;
    /**
     * A missing clickable or skippable key leaves the primitive at false, so an absent key reads
     * the same as an explicit false.
     */
    @SerializedName("clickable")
    private boolean clickable;
    @SerializedName("skippable")
    private boolean skippable;
    @SerializedName("displayedCount")
    private int displayedCount;
    @SerializedName("realPath")
    private String realPath;

    /**
     * Gson sets the fields directly by reflection rather than through this constructor; the
     * constructor serves code that builds an Ads by hand.
     */
    public Ads(int id, String name, int status, String activeFromDate, String activeToDate, int duration, String playPosition, boolean clickable,boolean skippable, int displayedCount, String realPath) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.activeFromDate = activeFromDate;
        this.activeToDate = activeToDate;
        this.duration = duration;
        this.playPosition = playPosition;
        this.clickable = clickable;
        this.skippable = skippable;
        this.displayedCount = displayedCount;
        this.realPath = realPath;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getActiveFromDate() {
        return activeFromDate;
    }

    public String getActiveToDate() {
        return activeToDate;
    }

    public int getDuration() {
        return duration;
    }

    public String getPlayPosition() {
        return playPosition;
    }

    public boolean getSkippable() {
        return skippable;
    }

    public boolean getClickable() {
        return clickable;
    }

    public int getDisplayedCount() {
        return displayedCount;
    }

    public String getRealPath() {
        return realPath;
    }
}
