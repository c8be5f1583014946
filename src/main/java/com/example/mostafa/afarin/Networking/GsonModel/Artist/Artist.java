package com.example.mostafa.afarin.Networking.GsonModel.Artist;

import com.google.gson.annotations.SerializedName;

/**
 * One artist; "code" is the UPI code used to open the artist page.
 */
public class Artist {

    @SerializedName("name")
    private String name;
    @SerializedName("code")
    private String code;

    /**
     * Gson bypasses this constructor; a missing "name" or "code" stays null.
     */
    public Artist(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
