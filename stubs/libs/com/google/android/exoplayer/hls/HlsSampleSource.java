/*
 * Stand-in for ExoPlayer v1's HlsSampleSource (loads HLS segments for the renderers): it loads the
 * media playlist through its HlsChunkSource, opens every segment through the chunk source's
 * DataSource and counts the bytes, telling the EventListener about each load on the event
 * Handler. Nothing is demuxed or decoded.
 */
package com.google.android.exoplayer.hls;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.util.MimeTypes;
import com.google.android.exoplayer.util.Util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HlsSampleSource implements SampleSource {

    /** Load type named in the events: a media segment. */
    private static final int TYPE_MEDIA = 1;
    /** Load trigger named in the events: the initial load. */
    private static final int TRIGGER_INITIAL = 1;

    public interface EventListener {
        void onLoadStarted(int sourceId, long length, int type, int trigger, Format format,
                long mediaStartTimeMs, long mediaEndTimeMs);

        void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format,
                long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);

        void onLoadCanceled(int sourceId, long bytesLoaded);

        void onLoadError(int sourceId, IOException e);

        void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs);

        void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs);
    }

    private final HlsChunkSource chunkSource;
    private final LoadControl loadControl;
    private final int bufferSizeContribution;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private final int eventSourceId;
    private final AtomicBoolean canceled = new AtomicBoolean();

    public HlsSampleSource(HlsChunkSource chunkSource, LoadControl loadControl, int bufferSizeContribution,
            Handler eventHandler, EventListener eventListener, int eventSourceId) {
        this.chunkSource = chunkSource;
        this.loadControl = loadControl;
        this.bufferSizeContribution = bufferSizeContribution;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.eventSourceId = eventSourceId;
    }

    @Override
    public long countBytes(Runnable onOpened) throws IOException {
        canceled.set(false);
        HlsMediaPlaylist media = chunkSource.loadMediaPlaylist();
        if (onOpened != null) {
            onOpened.run();
        }
        final Format format = currentFormat();
        notifyFormat(format);
        long total = 0;
        double startSecs = 0;
        for (HlsMediaPlaylist.Segment segment : media.segments) {
            final long startMs = (long) (startSecs * 1000);
            startSecs += segment.durationSecs;
            final long endMs = (long) (startSecs * 1000);
            Uri uri = Uri.parse(HlsChunkSource.resolve(media.baseUri, segment.url));
            notifyLoadStarted(format, startMs, endMs);
            final long loadStartMs = SystemClock.elapsedRealtime();
            final long bytes;
            try {
                bytes = Util.countBytes(chunkSource.dataSource, uri, null, canceled);
            } catch (final IOException e) {
                notifyLoadFailed(e, total);
                throw e;
            }
            total += bytes;
            notifyLoadCompleted(format, bytes, startMs, endMs, loadStartMs);
        }
        return total;
    }

    @Override
    public void cancel() {
        canceled.set(true);
    }

    @Override
    public List<MediaFormat> getFormats(String mimePrefix) {
        List<MediaFormat> formats = new ArrayList<>();
        if (MimeTypes.VIDEO_H264.startsWith(mimePrefix)) {
            List<Variant> variants = chunkSource.getVariants();
            if (variants.isEmpty()) {
                formats.add(new MediaFormat(MimeTypes.VIDEO_H264, false, MediaFormat.NO_VALUE, MediaFormat.NO_VALUE));
            } else {
                if (variants.size() > 1) {
                    // First an adaptive track that moves between the variants by itself.
                    int maxWidth = MediaFormat.NO_VALUE;
                    int maxHeight = MediaFormat.NO_VALUE;
                    for (Variant variant : variants) {
                        maxWidth = Math.max(maxWidth, variant.width);
                        maxHeight = Math.max(maxHeight, variant.height);
                    }
                    formats.add(new MediaFormat(MimeTypes.VIDEO_H264, true, maxWidth, maxHeight));
                }
                for (Variant variant : variants) {
                    formats.add(new MediaFormat(MimeTypes.VIDEO_H264, false, variant.width, variant.height));
                }
            }
        } else if (MimeTypes.AUDIO_AAC.startsWith(mimePrefix)) {
            formats.add(new MediaFormat(MimeTypes.AUDIO_AAC, false, MediaFormat.NO_VALUE, MediaFormat.NO_VALUE));
        }
        return Collections.unmodifiableList(formats);
    }

    private Format currentFormat() {
        Variant variant = chunkSource.getSelectedVariant();
        if (variant == null) {
            return new Format("0", MimeTypes.VIDEO_H264, -1, -1, -1);
        }
        return new Format(String.valueOf(chunkSource.getVariants().indexOf(variant)), MimeTypes.VIDEO_H264,
                variant.width, variant.height, variant.bitrate);
    }

    private boolean hasListener() {
        return eventHandler != null && eventListener != null;
    }

    private void notifyFormat(final Format format) {
        if (hasListener()) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onDownstreamFormatChanged(eventSourceId, format, TRIGGER_INITIAL, 0);
                }
            });
        }
    }

    private void notifyLoadStarted(final Format format, final long startMs, final long endMs) {
        if (hasListener()) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadStarted(eventSourceId, -1, TYPE_MEDIA, TRIGGER_INITIAL, format, startMs, endMs);
                }
            });
        }
    }

    private void notifyLoadCompleted(final Format format, final long bytes, final long startMs, final long endMs,
            long loadStartMs) {
        if (hasListener()) {
            final long now = SystemClock.elapsedRealtime();
            final long loadDurationMs = now - loadStartMs;
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadCompleted(eventSourceId, bytes, TYPE_MEDIA, TRIGGER_INITIAL, format,
                            startMs, endMs, now, loadDurationMs);
                }
            });
        }
    }

    private void notifyLoadFailed(final IOException e, final long bytesSoFar) {
        if (hasListener()) {
            final boolean wasCanceled = e instanceof InterruptedIOException && canceled.get();
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wasCanceled) {
                        eventListener.onLoadCanceled(eventSourceId, bytesSoFar);
                    } else {
                        eventListener.onLoadError(eventSourceId, e);
                    }
                }
            });
        }
    }
}
