/*
 * Attaches a player state listener to the ExoPlayer while a disposable Compose effect is active,
 * handing it the position, duration and buffering holders so player events can update UI state.
 * Each invocation adds its own listener, and the returned dispose callback removes that same
 * instance.
 */
package com.example.animeapp.ui.player

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

@Suppress("ktlint:standard:function-naming")
class PlayerListenerEffect(
    val positionState: MutableLongState,
    val positionHolder: MutableState<Boolean>,
    val durationHolder: MutableState<Boolean>,
    val bufferingHolder: MutableState<Boolean>,
    val player: ExoPlayer
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val effectScope = p as DisposableEffectScope
        val videoPlayerListener =
            PlayerStateListener(
                positionState,
                positionHolder,
                durationHolder,
                bufferingHolder,
                player
            )
        player.addListener(videoPlayerListener)

        return effectScope.onDispose {
            player.removeListener(videoPlayerListener)
        }
    }
}
