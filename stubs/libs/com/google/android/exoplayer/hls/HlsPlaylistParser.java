/*
 * Stand-in for ExoPlayer v1's HlsPlaylistParser: reads the text of an HLS playlist. With
 * #EXT-X-STREAM-INF lines it is a master playlist (the variants with BANDWIDTH, RESOLUTION and
 * CODECS); otherwise a media playlist (the segments after #EXTINF lines).
 */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsPlaylistParser implements ManifestFetcher.Parser<HlsPlaylist> {

    private static final String STREAM_INF = "#EXT-X-STREAM-INF:";
    private static final String EXTINF = "#EXTINF:";
    private static final Pattern BANDWIDTH = Pattern.compile("(?:^|,)BANDWIDTH=(\\d+)");
    private static final Pattern RESOLUTION = Pattern.compile("(?:^|,)RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern CODECS = Pattern.compile("(?:^|,)CODECS=\"([^\"]*)\"");

    public HlsPlaylistParser() {
    }

    @Override
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        List<Variant> variants = new ArrayList<>();
        List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        boolean header = false;
        boolean master = false;
        String streamInf = null;
        double segmentDuration = -1;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (!header) {
                if (!line.startsWith("#EXTM3U")) {
                    throw new IOException("Not an HLS playlist: " + connectionUrl);
                }
                header = true;
            } else if (line.startsWith(STREAM_INF)) {
                master = true;
                streamInf = line.substring(STREAM_INF.length());
            } else if (line.startsWith(EXTINF)) {
                String value = line.substring(EXTINF.length());
                int comma = value.indexOf(',');
                try {
                    segmentDuration = Double.parseDouble(comma < 0 ? value : value.substring(0, comma));
                } catch (NumberFormatException e) {
                    throw new IOException("Bad #EXTINF line: " + line);
                }
            } else if (!line.startsWith("#")) {
                if (streamInf != null) {
                    variants.add(variant(line, streamInf));
                    streamInf = null;
                } else if (segmentDuration >= 0) {
                    segments.add(new HlsMediaPlaylist.Segment(line, segmentDuration));
                    segmentDuration = -1;
                }
            }
        }
        if (!header) {
            throw new IOException("Empty playlist: " + connectionUrl);
        }
        return master ? new HlsMasterPlaylist(connectionUrl, variants) : new HlsMediaPlaylist(connectionUrl, segments);
    }

    private static Variant variant(String url, String attributes) {
        int bitrate = -1;
        int width = -1;
        int height = -1;
        String codecs = null;
        Matcher m = BANDWIDTH.matcher(attributes);
        if (m.find()) {
            bitrate = Integer.parseInt(m.group(1));
        }
        m = RESOLUTION.matcher(attributes);
        if (m.find()) {
            width = Integer.parseInt(m.group(1));
            height = Integer.parseInt(m.group(2));
        }
        m = CODECS.matcher(attributes);
        if (m.find()) {
            codecs = m.group(1);
        }
        return new Variant(url, bitrate, width, height, codecs);
    }
}
