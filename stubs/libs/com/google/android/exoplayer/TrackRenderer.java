/*
 * Stand-in for ExoPlayer v1's TrackRenderer (decodes and outputs one kind of track; not rebuilt).
 * A renderer here just carries its SampleSource, so the player can find the media, and the kind
 * of tracks it would play.
 */
package com.google.android.exoplayer;

import java.util.Collections;
import java.util.List;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    final SampleSource source;
    private final String mimePrefix;

    TrackRenderer(SampleSource source, String mimePrefix) {
        this.source = source;
        this.mimePrefix = mimePrefix;
    }

    List<MediaFormat> getTrackFormats() {
        return source == null ? Collections.<MediaFormat>emptyList() : source.getFormats(mimePrefix);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // No message is of interest by default.
    }
}
