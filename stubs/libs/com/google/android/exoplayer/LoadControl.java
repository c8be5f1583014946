/* Stand-in for ExoPlayer v1's LoadControl (buffering policy): a type the sample sources are given. */
package com.google.android.exoplayer;

public interface LoadControl {
}
