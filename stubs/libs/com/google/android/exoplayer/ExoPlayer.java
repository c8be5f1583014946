/*
 * Stand-in for ExoPlayer v1's ExoPlayer (a media engine, not rebuilt): the player interface with
 * its factory, listener and playback states. The player made by the factory keeps a state machine,
 * its listeners and its own clock; it produces no sound or picture.
 */
package com.google.android.exoplayer;

public interface ExoPlayer {

    /** Not prepared, released, or stopped by an error. */
    int STATE_IDLE = 1;
    /** prepare() was called; the media is being opened. */
    int STATE_PREPARING = 2;
    /** The media is open and being loaded; its length is not known yet. */
    int STATE_BUFFERING = 3;
    /** The media is loaded; the clock runs while playWhenReady is set. */
    int STATE_READY = 4;
    /** The clock reached the end of the media. */
    int STATE_ENDED = 5;

    /** Returned for a time that is not known yet. */
    long UNKNOWN_TIME = -1;

    /** Makes players. */
    final class Factory {
        private Factory() {
        }

        /** A new player for the given number of renderers. */
        public static ExoPlayer newInstance(int rendererCount) {
            // ExoPlayer also offers an overload taking minimum buffer and rebuffer times; this
            // stub has none.
            return new ExoPlayerImpl(rendererCount);
        }
    }

    /** Told about state changes and errors, always on the main thread. */
    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    /** Something (a renderer) that receives messages sent through the player. */
    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void addListener(Listener listener);

    int getPlaybackState();

    void seekTo(long positionMs);

    /** The clock's position in ms. */
    long getCurrentPosition();

    /** The media's length in ms, or UNKNOWN_TIME before it is known. */
    long getDuration();

    void release();

    void sendMessage(ExoPlayerComponent target, int messageType, Object message);

    void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message);

    int getTrackCount(int rendererIndex);

    MediaFormat getTrackFormat(int rendererIndex, int trackIndex);

    void setSelectedTrack(int rendererIndex, int trackIndex);
}
