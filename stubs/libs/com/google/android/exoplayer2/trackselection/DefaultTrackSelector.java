/* Stand-in for ExoPlayer 2's DefaultTrackSelector: holds its event Handler and TrackSelection.Factory. */
package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

/**
 * Unlike ExoPlayer's, this selector only stores its arguments.
 */
public final class DefaultTrackSelector extends TrackSelector {

    private final Handler eventHandler;
    private final TrackSelection.Factory adaptiveVideoTrackSelectionFactory;

    public DefaultTrackSelector(Handler eventHandler, TrackSelection.Factory adaptiveVideoTrackSelectionFactory) {
        this.eventHandler = eventHandler;
        this.adaptiveVideoTrackSelectionFactory = adaptiveVideoTrackSelectionFactory;
    }
}
