/*
 * Stand-in for ExoPlayer v1's Util: the user agent string, plus the byte reading the stand-in's
 * sources share (read a DataSource to its end, or just count its bytes).
 */
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer.upstream.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Util {

    private Util() {
    }

    /** "applicationName/versionName (Linux;Android release) ExoPlayerLib/1.x". */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Left unknown.
        }
        if (versionName == null) {
            versionName = "?";
        }
        // The library ends with its real version number, not a fixed 1.x.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/1.x";
    }

    /** Opens uri through dataSource and returns all its bytes. */
    public static byte[] readToEnd(DataSource dataSource, Uri uri) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        dataSource.open(uri);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            dataSource.close();
        }
        return out.toByteArray();
    }

    /**
     * Opens uri through dataSource and counts its bytes to the end. onOpened (may be null) runs
     * once it is open; setting canceled stops the count with an InterruptedIOException.
     */
    public static long countBytes(DataSource dataSource, Uri uri, Runnable onOpened, AtomicBoolean canceled)
            throws IOException {
        if (canceled.get()) {
            throw new InterruptedIOException("canceled");
        }
        dataSource.open(uri);
        try {
            if (onOpened != null) {
                onOpened.run();
            }
            byte[] buffer = new byte[16384];
            long total = 0;
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                if (canceled.get()) {
                    throw new InterruptedIOException("canceled");
                }
                total += read;
            }
            return total;
        } finally {
            dataSource.close();
        }
    }
}
