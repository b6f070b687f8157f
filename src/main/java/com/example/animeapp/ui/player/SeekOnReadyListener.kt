/*
 * Performs a one-time seek to a stored position the first time the player reports READY. The
 * shared flag is set before seeking, so the READY that follows the seek doesn't fire again.
 * Positions of 0 or less never seek.
 */
package com.example.animeapp.ui.player

import android.util.Log
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref

class SeekOnReadyListener(
    private val seekDone: Ref.BooleanRef,
    private val seekPositionMs: Long,
    private val player: ExoPlayer
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_READY && !seekDone.element && seekPositionMs > 0) {
            seekDone.element = true
            player.seekTo(seekPositionMs)
            Log.d("VideoPlayer", "🔥 Forzando búsqueda exacta a: ${seekPositionMs / 1000}s")
        }
    }
}
