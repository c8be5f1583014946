/*
 * Stand-in for ExoPlayer v1's DefaultBandwidthMeter: as the TransferListener of a DataSource it
 * times each transfer and keeps the speed of the last one.
 */
package com.google.android.exoplayer.upstream;

import android.os.SystemClock;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {

    private long transferStartMs;
    private long transferBytes;
    private long bitrateEstimate = NO_ESTIMATE;

    public DefaultBandwidthMeter() {
    }

    @Override
    public synchronized void onTransferStart() {
        transferStartMs = SystemClock.elapsedRealtime();
        transferBytes = 0;
    }

    @Override
    public synchronized void onBytesTransferred(int bytes) {
        transferBytes += bytes;
    }

    @Override
    public synchronized void onTransferEnd() {
        long elapsedMs = SystemClock.elapsedRealtime() - transferStartMs;
        // Only the last transfer counts here; the library's meter combines many samples.
        if (elapsedMs > 0 && transferBytes > 0) {
            bitrateEstimate = transferBytes * 8000 / elapsedMs;
        }
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }
}
