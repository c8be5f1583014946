package com.example.mostafa.afarin.Networking.GsonModel.Slider;

import com.google.gson.annotations.SerializedName;

/**
 * One home slider item. "sliderType" is a two-digit code ("01" to "09") telling what the item
 * opens; "parentId" is only meaningful for some types.
 */
public class sliderContent {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("path")
    private String path;
    /**
     * Compared as a string, so "01" and "1" are different values.
     */
    @SerializedName("sliderType")
    private String sliderType;
    /**
     * Parses as 0 when absent, so 0 cannot be told apart from a missing parent.
     */
    @SerializedName("parentId")
    private int parentId;

    public sliderContent(int id, String name, String path, String sliderType, int parentId) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.sliderType = sliderType;
        this.parentId = parentId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSliderType() {
        return sliderType;
    }

    public int getParentId() {
        return parentId;
    }
}
