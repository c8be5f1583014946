/*
 * Play and pause callbacks, both passing the same kind of int position.
 */
package com.example.mostafa.afarin.View.GlobalViewUtils;

public interface VoiceCallBackListener {
    void playSong(int position);
    void pauseSong(int position);
}
