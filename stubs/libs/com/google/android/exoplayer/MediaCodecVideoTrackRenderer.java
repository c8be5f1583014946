/*
 * Stand-in for ExoPlayer v1's MediaCodecVideoTrackRenderer: carries its SampleSource and keeps the
 * Surface sent to it with MSG_SET_SURFACE; no picture is drawn.
 */
package com.google.android.exoplayer;

import android.content.Context;
import android.view.Surface;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

    /** Message whose object is the Surface to draw on. */
    public static final int MSG_SET_SURFACE = 1;

    private final int videoScalingMode;
    private Surface surface;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source,
            MediaCodecSelector mediaCodecSelector, int videoScalingMode) {
        super(source, "video/");
        this.videoScalingMode = videoScalingMode;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) {
            surface = (Surface) message;
        }
    }
}
