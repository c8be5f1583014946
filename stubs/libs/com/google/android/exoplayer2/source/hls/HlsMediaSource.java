/*
 * Stand-in for ExoPlayer 2's HlsMediaSource (plays an HLS stream): it fetches the playlist at the
 * URI through a DataSource from the factory it is given; for a master playlist it fetches the first
 * variant's media playlist; then it opens every segment and counts the bytes. The listener (if
 * any) is told about each segment on the event Handler. Nothing is demuxed or decoded.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public final class HlsMediaSource implements MediaSource {

    private final Uri manifestUri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final AdaptiveMediaSourceEventListener eventListener;
    private volatile boolean canceled;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
            AdaptiveMediaSourceEventListener eventListener) {
        this.manifestUri = manifestUri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    /**
     * ExoPlayer's HlsMediaSource has no such method; a player prepares it and it loads segments
     * only as playback needs them, while this call downloads every segment in turn on the calling
     * thread.
     */
    @Override
    public long countBytes() throws IOException {
        canceled = false;
        try {
            DataSource dataSource = dataSourceFactory.createDataSource();
            String playlistUrl = manifestUri.toString();
            List<String> lines = readLines(dataSource, playlistUrl);
            String variant = firstVariant(lines);
            if (variant != null) {
                playlistUrl = resolve(playlistUrl, variant);
                lines = readLines(dataSource, playlistUrl);
                if (firstVariant(lines) != null) {
                    throw new IOException("Variant is not a media playlist: " + playlistUrl);
                }
            }
            long total = 0;
            // Tags such as #EXT-X-BYTERANGE and #EXT-X-KEY, which ExoPlayer honours, are ignored
            // here: each segment URI is read whole, and a live playlist is read once and never
            // refreshed.
            for (String segment : segments(lines)) {
                long bytes = count(dataSource, Uri.parse(resolve(playlistUrl, segment)));
                total += bytes;
                notifyCompleted(bytes);
            }
            return total;
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    /** The lines of the playlist at url; it must start with #EXTM3U. */
    private List<String> readLines(DataSource dataSource, String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        dataSource.open(Uri.parse(url));
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            dataSource.close();
        }
        List<String> lines = new ArrayList<>();
        for (String line : out.toString("UTF-8").split("\r?\n")) {
            line = line.trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            throw new IOException("Not an HLS playlist: " + url);
        }
        return lines;
    }

    /** The URI after the first #EXT-X-STREAM-INF line, or null for a media playlist. */
    private static String firstVariant(List<String> lines) {
        for (int i = 0; i + 1 < lines.size(); i++) {
            if (lines.get(i).startsWith("#EXT-X-STREAM-INF:") && !lines.get(i + 1).startsWith("#")) {
                return lines.get(i + 1);
            }
        }
        return null;
    }

    /** The URIs that follow #EXTINF lines. */
    private static List<String> segments(List<String> lines) {
        List<String> segments = new ArrayList<>();
        boolean inf = false;
        for (String line : lines) {
            if (line.startsWith("#EXTINF:")) {
                inf = true;
            } else if (!line.startsWith("#") && inf) {
                segments.add(line);
                inf = false;
            }
        }
        return segments;
    }

    private long count(DataSource dataSource, Uri uri) throws IOException {
        if (canceled) {
            throw new InterruptedIOException("canceled");
        }
        dataSource.open(uri);
        try {
            byte[] buffer = new byte[16384];
            long total = 0;
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                if (canceled) {
                    throw new InterruptedIOException("canceled");
                }
                total += read;
            }
            return total;
        } finally {
            dataSource.close();
        }
    }

    private static String resolve(String base, String url) throws IOException {
        try {
            return new URI(base).resolve(new URI(url)).toString();
        } catch (URISyntaxException | IllegalArgumentException e) {
            throw new IOException("Bad URL " + url + " in " + base, e);
        }
    }

    private void notifyCompleted(final long bytes) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadCompleted(bytes);
                }
            });
        }
    }

    private void notifyError(final IOException e) {
        if (eventHandler != null && eventListener != null && !canceled) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadError(e);
                }
            });
        }
    }
}
