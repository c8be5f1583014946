/* Stand-in for ExoPlayer v1's Allocator (hands out sample buffers): only its segment size. */
package com.google.android.exoplayer.upstream;

public interface Allocator {

    int getIndividualAllocationLength();
}
