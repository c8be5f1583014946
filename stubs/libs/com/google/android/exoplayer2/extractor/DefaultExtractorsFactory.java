/* Stand-in for ExoPlayer 2's DefaultExtractorsFactory (media file readers); the app only names the type. */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
