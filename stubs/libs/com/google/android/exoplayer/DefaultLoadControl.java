/* Stand-in for ExoPlayer v1's DefaultLoadControl: holds the Allocator it is given. */
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.Allocator;

public final class DefaultLoadControl implements LoadControl {

    private final Allocator allocator;

    /**
     * Only keeps the allocator; ExoPlayer's DefaultLoadControl also decides when sources keep
     * loading.
     */
    public DefaultLoadControl(Allocator allocator) {
        this.allocator = allocator;
    }
}
