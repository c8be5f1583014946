/* Stand-in for ExoPlayer v1's DefaultHlsTrackSelector: picks the first variant listed. */
package com.google.android.exoplayer.hls;

import android.content.Context;

public final class DefaultHlsTrackSelector implements HlsTrackSelector {

    private DefaultHlsTrackSelector() {
    }

    public static DefaultHlsTrackSelector newDefaultInstance(Context context) {
        return new DefaultHlsTrackSelector();
    }

    @Override
    public Variant selectVariant(HlsMasterPlaylist playlist) {
        return playlist.variants.isEmpty() ? null : playlist.variants.get(0);
    }
}
