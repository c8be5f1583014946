/*
 * Stand-in for ExoPlayer v1's ManifestFetcher: singleLoad fetches the manifest URL through the
 * DataSource on a background thread, parses it with the parser and reports the result (or the
 * error) on the given Looper.
 */
package com.google.android.exoplayer.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DataSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Only singleLoad is here; ExoPlayer's ManifestFetcher also keeps and refreshes the manifest
 * through enable, requestRefresh and getManifest.
 */
public class ManifestFetcher<T> {

    /** Turns the manifest's bytes into a manifest object. */
    public interface Parser<T> {
        T parse(String connectionUrl, InputStream inputStream) throws IOException;
    }

    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String manifestUri;
    private final DataSource dataSource;
    private final Parser<T> parser;

    public ManifestFetcher(String manifestUri, DataSource dataSource, Parser<T> parser) {
        this.manifestUri = manifestUri;
        this.dataSource = dataSource;
        this.parser = parser;
    }

    public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
        final Handler handler = new Handler(callbackLooper);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (manifestUri == null) {
                        throw new IOException("no manifest URL");
                    }
                    byte[] data = Util.readToEnd(dataSource, Uri.parse(manifestUri));
                    final T manifest = parser.parse(manifestUri, new ByteArrayInputStream(data));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSingleManifest(manifest);
                        }
                    });
                } catch (Exception e) {
                    final IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSingleManifestError(error);
                        }
                    });
                }
            }
        }, "ManifestFetcher");
        thread.setDaemon(true);
        thread.start();
    }
}
