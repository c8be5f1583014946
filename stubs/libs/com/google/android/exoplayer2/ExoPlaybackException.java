/* Stand-in for ExoPlayer 2's ExoPlaybackException: the error handed to EventListener.onPlayerError. */
package com.google.android.exoplayer2;

/**
 * Carries no error type, unlike the library's.
 */
public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
