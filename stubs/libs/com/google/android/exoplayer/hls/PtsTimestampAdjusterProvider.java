/* Stand-in for ExoPlayer v1's PtsTimestampAdjusterProvider (aligns segment timestamps); holds nothing. */
package com.google.android.exoplayer.hls;

public final class PtsTimestampAdjusterProvider {

    public PtsTimestampAdjusterProvider() {
    }
}
