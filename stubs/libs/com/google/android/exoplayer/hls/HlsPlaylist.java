/* Stand-in for ExoPlayer v1's HlsPlaylist: a parsed HLS playlist and the URL it came from. */
package com.google.android.exoplayer.hls;

public abstract class HlsPlaylist {

    /** The URL the playlist was loaded from; relative URIs in it are resolved against this. */
    public final String baseUri;

    protected HlsPlaylist(String baseUri) {
        this.baseUri = baseUri;
    }
}
