/* Stand-in for ExoPlayer 2's LoadControl (buffering policy): a type the player is given. */
package com.google.android.exoplayer2;

public interface LoadControl {
}
