/* Stand-in for ExoPlayer 2's TrackSelector (chooses the tracks the renderers play): a type the factory takes. */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
