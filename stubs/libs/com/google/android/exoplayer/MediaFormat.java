/* Stand-in for ExoPlayer v1's MediaFormat: the description of one track a renderer can play. */
package com.google.android.exoplayer;

public final class MediaFormat {

    /** A value that is not known. */
    public static final int NO_VALUE = -1;

    public final String mimeType;
    /** True for a track that switches between the other tracks' qualities by itself. */
    public final boolean adaptive;
    public final int width;
    public final int height;

    public MediaFormat(String mimeType, boolean adaptive, int width, int height) {
        this.mimeType = mimeType;
        this.adaptive = adaptive;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "MediaFormat(" + mimeType + (adaptive ? ", adaptive" : "") + ", " + width + "x" + height + ")";
    }
}
