/*
 * Stand-in for ExoPlayer v1's ExtractorSampleSource (reads a plain media file such as an MP3): it
 * opens the URI through the DataSource it is given and counts the bytes; nothing is extracted.
 * Its one track is MP3 audio, which is how the stand-in player reads every stream.
 */
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.util.MimeTypes;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ExtractorSampleSource implements SampleSource {

    private final Uri uri;
    private final DataSource dataSource;
    private final Allocator allocator;
    private final int requestedBufferSize;
    private final AtomicBoolean canceled = new AtomicBoolean();

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.allocator = allocator;
        this.requestedBufferSize = requestedBufferSize;
    }

    @Override
    public long countBytes(Runnable onOpened) throws IOException {
        canceled.set(false);
        if (uri == null) {
            throw new IOException("no media URI");
        }
        return Util.countBytes(dataSource, uri, onOpened, canceled);
    }

    @Override
    public void cancel() {
        // The reading thread sees the flag after its next read and closes the DataSource itself.
        canceled.set(true);
    }

    @Override
    public List<MediaFormat> getFormats(String mimePrefix) {
        if (MimeTypes.AUDIO_MPEG.startsWith(mimePrefix)) {
            return Collections.singletonList(
                    new MediaFormat(MimeTypes.AUDIO_MPEG, false, MediaFormat.NO_VALUE, MediaFormat.NO_VALUE));
        }
        return Collections.emptyList();
    }
}
