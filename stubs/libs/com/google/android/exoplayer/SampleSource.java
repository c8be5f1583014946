/*
 * Stand-in for ExoPlayer v1's SampleSource (where a renderer's media comes from). Here a source
 * only knows how to open its media through the DataSource it was given and count the bytes, and
 * which track formats it offers; nothing is decoded.
 */
package com.google.android.exoplayer;

import java.io.IOException;
import java.util.List;

public interface SampleSource {

    /**
     * Opens the media and reads it to the end, returning the number of bytes. Blocks, so it is
     * called off the main thread. onOpened (may be null) runs once the media has been opened.
     */
    long countBytes(Runnable onOpened) throws IOException;

    /** Stops a countBytes() in progress; it then fails with an IOException. */
    void cancel();

    /** The formats of this source's tracks whose mime type starts with mimePrefix. */
    List<MediaFormat> getFormats(String mimePrefix);
}
