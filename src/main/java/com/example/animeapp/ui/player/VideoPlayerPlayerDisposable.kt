/*
 * Ends a DisposableEffect by detaching the listener and then releasing the player, which must not
 * be used afterwards.
 */
package com.example.animeapp.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class VideoPlayerPlayerDisposable(
    val player: ExoPlayer,
    val playerListener: PlayerStateListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(playerListener)
        player.release()
    }
}
