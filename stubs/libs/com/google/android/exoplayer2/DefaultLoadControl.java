/* Stand-in for ExoPlayer 2's DefaultLoadControl: the default buffering policy; holds nothing. */
package com.google.android.exoplayer2;

public final class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl() {
    }
}
