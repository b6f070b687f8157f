/*
 * Mirrors ExoPlayer callbacks into Compose state: the playing flag, the position captured at
 * READY, the first-frame flag and a buffering flag. Buffering stays true until a frame is drawn,
 * even in READY. The first rendered frame is what turns playWhenReady on, so playback starts only
 * once a picture is showing.
 */
package com.example.animeapp.ui.player

import android.util.Log
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PlayerStateListener(
    private val position: MutableLongState,
    private val isPlaying: MutableState<Boolean>,
    private val renderedFirstFrame: MutableState<Boolean>,
    private val buffering: MutableState<Boolean>,
    private val player: ExoPlayer
) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        // Before the first frame, READY still yields true. Afterwards, only STATE_BUFFERING sets
        // it.
        buffering.value = state == Player.STATE_BUFFERING || !renderedFirstFrame.value
        if (state == Player.STATE_READY) {
            position.longValue = player.currentPosition
        }
    }

    override fun onRenderedFirstFrame() {
        renderedFirstFrame.value = true
        buffering.value = false
        player.playWhenReady = true
        Log.d("VideoPlayer", "🎯 Cuadro EXACTO renderizado. Iniciando reproducción sincronizada.")
    }

    override fun onIsPlayingChanged(playing: Boolean) {
        isPlaying.value = playing
    }
}
