/*
 * Hides the player controls after a four-second wait, but only if they were visible and playback
 * was not paused when the call began.
 */
package com.example.animeapp.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal suspend fun autoHideControls(
    controlsVisible: MutableState<Boolean>,
    isPaused: State<Boolean>
) {
    if (controlsVisible.value && !isPaused.value) {
        delay(4000L)
        // isPaused is read only before the wait, so a pause during it does not stop the hide.
        controlsVisible.value = false
    }
}
