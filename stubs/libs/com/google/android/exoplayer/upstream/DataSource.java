/*
 * Stand-in for ExoPlayer v1's DataSource (reads media bytes from somewhere): open a URI, read its
 * bytes, close.
 */
package com.google.android.exoplayer.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    /** Returned by open() when the length is not known. */
    long LENGTH_UNBOUNDED = -1;

    /** Opens uri; returns its length in bytes, or LENGTH_UNBOUNDED. */
    long open(Uri uri) throws IOException;

    /** Reads up to length bytes; returns the number read, or -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
