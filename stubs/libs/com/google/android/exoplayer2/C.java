/* Stand-in for ExoPlayer 2's C (shared constants): only TIME_UNSET. */
package com.google.android.exoplayer2;

public final class C {

    /** A time that is not set or not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
