/*
 * Stand-in for ExoPlayer 2's ExoPlayer interface (a media engine, not rebuilt): the playback
 * states, the event listener and the calls SimpleExoPlayer answers.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer {

    /** Not prepared, released, or stopped by an error. */
    int STATE_IDLE = 1;
    /** Loading; the media's length is not known yet. */
    int STATE_BUFFERING = 2;
    /** Loaded; the clock runs while playWhenReady is set. */
    int STATE_READY = 3;
    /** The clock reached the end of the media. */
    int STATE_ENDED = 4;

    /** Told about the player's changes, always on the main thread. */
    interface EventListener {
        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();
    }

    void addListener(EventListener listener);

    void prepare(MediaSource mediaSource);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    void seekTo(long positionMs);

    long getCurrentPosition();

    int getCurrentWindowIndex();

    /** The timeline of the prepared media, or null before prepare(). */
    Timeline getCurrentTimeline();

    void release();
}
