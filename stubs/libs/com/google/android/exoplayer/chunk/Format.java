/* Stand-in for ExoPlayer v1's chunk Format: the format of loaded media, named in load events. */
package com.google.android.exoplayer.chunk;

public final class Format {

    public final String id;
    public final String mimeType;
    public final int width;
    public final int height;
    /** Bits per second, or -1 when not known. */
    public final int bitrate;

    public Format(String id, String mimeType, int width, int height, int bitrate) {
        this.id = id;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + mimeType + ", " + width + "x" + height + ", " + bitrate + ")";
    }
}
