/*
 * Unwraps the JSON URL object into a Path; the field is public, so it can be read directly or
 * through getURL.
 */
package com.example.mostafa.afarin.Networking.GsonModel.AlbumModel;

import com.google.gson.annotations.SerializedName;

public class PathResponse {
    @SerializedName("URL")
    public Path URL;

    public PathResponse(Path URL) {
        this.URL = URL;
    }

    public Path getURL() {
        return URL;
    }
}
