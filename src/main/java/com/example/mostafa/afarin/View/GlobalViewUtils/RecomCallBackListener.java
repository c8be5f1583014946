package com.example.mostafa.afarin.View.GlobalViewUtils;

/**
 * type: 0 album, 1 podcast, 2 radio, 3 song, 4 video.
 */
public interface RecomCallBackListener {
    /**
     * Position and type arrive together, so one listener serves all five kinds.
     */
    void selectedContent(int position, int type);
}
