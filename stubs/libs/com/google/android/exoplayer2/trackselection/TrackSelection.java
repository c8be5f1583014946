/* Stand-in for ExoPlayer 2's TrackSelection (which track of a group plays): only the Factory type. */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    /**
     * Empty here; ExoPlayer's declares createTrackSelection.
     */
    interface Factory {
    }
}
