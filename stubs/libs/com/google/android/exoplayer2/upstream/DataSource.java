/*
 * Stand-in for ExoPlayer 2's DataSource (reads media bytes from somewhere) and its Factory: open a
 * URI, read its bytes, close.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * ExoPlayer's open takes a DataSpec instead.
 */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    /** Opens uri; returns its length in bytes, or -1 when not known. */
    long open(Uri uri) throws IOException;

    /** Reads up to length bytes; returns the number read, or -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
