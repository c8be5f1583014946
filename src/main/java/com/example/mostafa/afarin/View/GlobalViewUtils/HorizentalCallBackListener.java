/*
 * Five callbacks, each taking one int position; the implementer acts according to which one fires.
 */
package com.example.mostafa.afarin.View.GlobalViewUtils;

public interface HorizentalCallBackListener {
    void selectAlbum(int position);
    void selectPodcast(int position);
    void selectRadio(int position);
    void selectedSingleSong(int position);
    void selectedVideo(int position);
}
