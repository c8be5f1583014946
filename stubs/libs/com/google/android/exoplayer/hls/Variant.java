/* Stand-in for ExoPlayer v1's HLS Variant: one #EXT-X-STREAM-INF entry of a master playlist. */
package com.google.android.exoplayer.hls;

public final class Variant {

    public final String url;
    /** BANDWIDTH in bits per second, or -1. */
    public final int bitrate;
    /** RESOLUTION width and height, or -1. */
    public final int width;
    public final int height;
    /** CODECS, or null. */
    public final String codecs;

    public Variant(String url, int bitrate, int width, int height, String codecs) {
        this.url = url;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.codecs = codecs;
    }
}
