/* Stand-in for ExoPlayer 2's DrmSessionManager (protected content): the type the factory takes; the app passes null. */
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager {
}
