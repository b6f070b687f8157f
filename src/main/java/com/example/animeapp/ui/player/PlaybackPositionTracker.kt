/*
 * While isPlaying is true, copies the player's position and duration into the Compose states once
 * a second.
 */
package com.example.animeapp.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

internal suspend fun trackPlaybackPosition(
    player: ExoPlayer,
    isPlaying: State<Boolean>,
    positionMs: MutableLongState,
    durationMs: MutableLongState
) {
    // The flag is checked only before each pass, so the loop ends at the first check after it
    // turns false, and nothing is written if it starts false.
    while (isPlaying.value) {
        positionMs.longValue = player.currentPosition
        durationMs.longValue = player.duration
        delay(1000L)
    }
}
