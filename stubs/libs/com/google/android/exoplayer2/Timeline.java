/*
 * Stand-in for ExoPlayer 2's Timeline: the windows of the prepared media (here always one) and
 * what is known of each. A window is seekable once its duration is known.
 */
package com.google.android.exoplayer2;

public abstract class Timeline {

    public static final class Window {
        public boolean isSeekable;
        /** The window's length in ms, or C.TIME_UNSET. */
        public long durationMs = C.TIME_UNSET;

        public Window() {
        }
    }

    public abstract int getWindowCount();

    /** Fills window with what is known of window windowIndex and returns it. */
    public abstract Window getWindow(int windowIndex, Window window);
}
