/* Stand-in for ExoPlayer 2's AdaptiveMediaSourceEventListener: told about the loads of an HLS source. */
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface AdaptiveMediaSourceEventListener {

    void onLoadCompleted(long bytesLoaded);

    void onLoadError(IOException error);
}
