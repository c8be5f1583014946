/*
 * Stand-in for ExoPlayer 2's MediaSource (where the player's media comes from). Here a source only
 * knows how to open its media through its DataSource and count the bytes; nothing is decoded.
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /** Opens the media and reads it to the end, returning the number of bytes. Blocks. */
    long countBytes() throws IOException;

    /** Stops a countBytes() in progress; it then fails with an IOException. */
    void cancel();
}
