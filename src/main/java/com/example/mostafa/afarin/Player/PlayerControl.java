package com.example.mostafa.afarin.Player;

import com.google.android.exoplayer.ExoPlayer;

/**
 * The app's handle on a playing ExoPlayer: ExoPlayer's own PlayerControl under the app's package.
 */
public class PlayerControl extends com.google.android.exoplayer.util.PlayerControl {

    /**
     * Adds no behaviour of its own; every control acts on the player passed here.
     */
    public PlayerControl(ExoPlayer exoPlayer) {
        super(exoPlayer);
    }
}
