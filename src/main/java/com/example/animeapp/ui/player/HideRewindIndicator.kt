/*
 * Clears the rewind indicator flag 600 ms after it is raised, and does nothing if it is already
 * false.
 */
package com.example.animeapp.ui.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun hideRewindIndicator(visible: MutableState<Boolean>) {
    if (visible.value) {
        delay(600)
        visible.value = false
    }
}
