/*
 * Single playSong callback that passes an int position to the implementer.
 */
package com.example.mostafa.afarin.View.GlobalViewUtils;

public interface OfflineMusicCallBackListener {
    void playSong(int position);
}
