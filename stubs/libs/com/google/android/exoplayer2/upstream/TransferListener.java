/* Stand-in for ExoPlayer 2's TransferListener: told about the bytes a DataSource moves. */
package com.google.android.exoplayer2.upstream;

public interface TransferListener {

    void onTransferStart();

    void onBytesTransferred(int bytes);

    void onTransferEnd();
}
