/*
 * Stand-in for ExoPlayer 2's DefaultDataSourceFactory: makes DataSources that open http(s) URLs
 * with HttpURLConnection (sending the user agent) and file paths and content URIs with streams,
 * reporting the bytes to the TransferListener.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private static final int TIMEOUT_MS = 8000;

    private final Context context;
    private final String userAgent;
    private final TransferListener listener;

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new UriDataSource();
    }

    /**
     * ExoPlayer's sources open a DataSpec with a position and a length; this one always reads a
     * URI from its first byte to its end.
     */
    private final class UriDataSource implements DataSource {

        private volatile InputStream in;
        private volatile HttpURLConnection connection;

        @Override
        public long open(Uri uri) throws IOException {
            if (in != null) {
                throw new IOException("already open");
            }
            String scheme = uri.getScheme();
            long length;
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                if (userAgent != null) {
                    conn.setRequestProperty("User-Agent", userAgent);
                }
                int code = conn.getResponseCode();
                // Non-2xx codes throw a plain IOException here, not ExoPlayer's
                // InvalidResponseCodeException.
                if (code < 200 || code > 299) {
                    conn.disconnect();
                    throw new IOException("HTTP " + code + " for " + uri);
                }
                connection = conn;
                in = conn.getInputStream();
                length = conn.getContentLength();
            } else if ("content".equalsIgnoreCase(scheme)) {
                InputStream stream = context.getContentResolver().openInputStream(uri);
                if (stream == null) {
                    throw new FileNotFoundException(uri.toString());
                }
                in = stream;
                length = -1;
            } else if (scheme == null || "file".equalsIgnoreCase(scheme)) {
                File file = new File(uri.getPath());
                in = new FileInputStream(file);
                length = file.length();
            } else {
                // Asset URIs, which ExoPlayer's DefaultDataSource reads from the app's assets, end
                // up here and fail.
                throw new IOException("Unsupported URI scheme: " + uri);
            }
            if (listener != null) {
                listener.onTransferStart();
            }
            return length < 0 ? -1 : length;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            InputStream stream = in;
            if (stream == null) {
                throw new IOException("not open");
            }
            int read = stream.read(buffer, offset, length);
            if (read > 0 && listener != null) {
                listener.onBytesTransferred(read);
            }
            return read;
        }

        @Override
        public void close() throws IOException {
            InputStream stream = in;
            HttpURLConnection conn = connection;
            in = null;
            connection = null;
            try {
                if (stream != null) {
                    stream.close();
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                if (stream != null && listener != null) {
                    listener.onTransferEnd();
                }
            }
        }
    }
}
