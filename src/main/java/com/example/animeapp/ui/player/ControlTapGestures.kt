/*
 * Turns taps on the player surface into playback actions. A double tap seeks the ExoPlayer ten
 * seconds back or forward, depending on which half was touched, and raises the matching indicator
 * flag. A single tap toggles control visibility. This code only sets the indicator flags and never
 * clears them.
 */
package com.example.animeapp.ui.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

private suspend fun PointerInputScope.detectControlTaps(
    player: ExoPlayer,
    rewindIndicatorVisible: MutableState<Boolean>,
    forwardIndicatorVisible: MutableState<Boolean>,
    controlsVisible: MutableState<Boolean>
) {
    detectTapGestures(
        onDoubleTap = { offset ->
            // Mitad izquierda retrocede, mitad derecha avanza
            val rewind = offset.x < size.width * 0.5f
            val seconds = if (rewind) -10 else 10
            val newPos = (player.currentPosition + seconds * 1000).coerceAtLeast(0)
            player.seekTo(newPos)
            if (rewind) {
                rewindIndicatorVisible.value = true
            } else {
                forwardIndicatorVisible.value = true
            }
        },
        onTap = {
            controlsVisible.value = !controlsVisible.value
        }
    )
}
