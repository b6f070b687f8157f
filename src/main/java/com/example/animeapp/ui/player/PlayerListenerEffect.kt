package com.example.animeapp.ui.player

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

@Suppress("ktlint:standard:function-naming")
class PlayerListenerEffect(
    val positionState: MutableLongState,
    val positionHolder: MutableState<*>,
    val durationHolder: MutableState<*>,
    val bufferingHolder: MutableState<*>,
    val player: ExoPlayer
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val effectScope = p as DisposableEffectScope
        val videoPlayerListener =
            VideoPlayerListener(
                positionState,
                positionHolder,
                durationHolder,
                bufferingHolder,
                player
            )
        // The listener is registered once per effect run and removed in onDispose. Otherwise a
        // re-run would add a second one.
        player.T(videoPlayerListener)

        return effectScope.onDispose {
            player.removeListener(videoPlayerListener)
        }
    }
}
