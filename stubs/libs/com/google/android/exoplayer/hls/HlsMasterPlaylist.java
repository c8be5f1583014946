/* Stand-in for ExoPlayer v1's HlsMasterPlaylist: a playlist of variant streams (#EXT-X-STREAM-INF). */
package com.google.android.exoplayer.hls;

import java.util.Collections;
import java.util.List;

public final class HlsMasterPlaylist extends HlsPlaylist {

    public final List<Variant> variants;
    /** Subtitle renditions; the stand-in reads none, so this is always empty. */
    public final List<Variant> subtitles;

    public HlsMasterPlaylist(String baseUri, List<Variant> variants) {
        super(baseUri);
        this.variants = Collections.unmodifiableList(variants);
        this.subtitles = Collections.emptyList();
    }
}
