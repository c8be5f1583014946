/* Stand-in for ExoPlayer v1's HlsTrackSelector: picks the variant of a master playlist to load. */
package com.google.android.exoplayer.hls;

public interface HlsTrackSelector {

    /** The variant to play, or null when the playlist has none. */
    Variant selectVariant(HlsMasterPlaylist playlist);
}
