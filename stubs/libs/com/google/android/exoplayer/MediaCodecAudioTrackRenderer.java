/* Stand-in for ExoPlayer v1's MediaCodecAudioTrackRenderer: carries its SampleSource; no sound. */
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector) {
        super(source, "audio/");
    }
}
