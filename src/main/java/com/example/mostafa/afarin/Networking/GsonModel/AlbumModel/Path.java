/*
 * Groups the preview and per-format audio locations for a track. It has no SerializedName
 * annotations, so Gson matches the JSON keys to the field names exactly, underscores included.
 */
package com.example.mostafa.afarin.Networking.GsonModel.AlbumModel;

public class Path {

    private String preview;
    /**
     * Renaming any of these fields changes the JSON key Gson expects, and the field then silently
     * stays null.
     */
    private String mp3_128;
    private String mp3_320;
    private String ogg_128;
    private String ogg_320;

    public Path(String preview, String mp3_128, String mp3_320, String ogg_128, String ogg_320) {
        this.preview = preview;
        this.mp3_128 = mp3_128;
        this.mp3_320 = mp3_320;
        this.ogg_128 = ogg_128;
        this.ogg_320 = ogg_320;
    }

    public String getPreview() {
        return preview;
    }

    public String getMp3_320() {
        return mp3_320;
    }

    public String getMp3_128() {
        return mp3_128;
    }

    public String getOgg_128() {
        return ogg_128;
    }

    public String getOgg_320() {
        return ogg_320;
    }
}
