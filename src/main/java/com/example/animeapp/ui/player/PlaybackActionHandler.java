package com.example.animeapp.ui.player;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Play/pause toggle and seek actions for the player controls
public final class PlaybackActionHandler implements Function0<Unit> {
    /**
     * Any value other than 0, 1 or 2 takes the default branch, so an unexpected code silently
     * performs the 80000 jump.
     */
    public final int action; // 0=PlayPause, 1=Forward, 2=Rewind, other=Skip
    public final ExoPlayer player;

    public PlaybackActionHandler(ExoPlayer player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public Unit invoke() {
        switch (action) {
            case 0: // Play/Pause Toggle
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
                break;
            case 1: // Forward 10 seconds
                player.seekTo(player.getCurrentPosition() + 10000);
                break;
            case 2: // Rewind 10 seconds
                // Nothing clamps the result here: with getCurrentPosition() at 4000, seekTo() receives -6000.
                player.seekTo(player.getCurrentPosition() - 10000);
                break;
            default: // Skip 80 seconds
                player.seekTo(player.getCurrentPosition() + 80000);
                break;
        }
        return Unit.INSTANCE;
    }
}
