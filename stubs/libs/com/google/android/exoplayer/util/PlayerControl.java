/* Stand-in for ExoPlayer v1's PlayerControl: media-controller style start, pause, seek and position on an ExoPlayer. */
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.ExoPlayer;

public class PlayerControl {

    private final ExoPlayer player;

    public PlayerControl(ExoPlayer player) {
        this.player = player;
    }

    public void start() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    public int getCurrentPosition() {
        return (int) player.getCurrentPosition();
    }

    /**
     * Passes timeMillis on unclamped; the library clamps it to the duration.
     */
    public void seekTo(int timeMillis) {
        player.seekTo(timeMillis);
    }
}
