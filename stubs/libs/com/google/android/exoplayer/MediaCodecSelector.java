/* Stand-in for ExoPlayer v1's MediaCodecSelector: only the DEFAULT value the renderers are given. */
package com.google.android.exoplayer;

public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
        @Override
        public String toString() {
            return "MediaCodecSelector.DEFAULT";
        }
    };
}
