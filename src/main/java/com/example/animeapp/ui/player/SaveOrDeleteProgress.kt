/*
 * Stores or clears the resume point for an episode in a given language, depending on how near the
 * end playback stopped.
 */
package com.example.animeapp.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.example.animeapp.data.remote.AnimeRepository

internal suspend fun saveOrDeleteProgress(
    currentPosition: Long,
    duration: Long,
    repository: AnimeRepository,
    animeId: Int,
    episodeState: MutableIntState,
    idiomaState: MutableState<String>
) {
    val threshold = duration - 5 * 60 * 1000   // 5 minutos en ms
    // For a 1,440,000 ms episode the threshold is 1,140,000, so stopping at 1,200,000 deletes the
    // progress and stopping at 600,000 saves it. Durations under five minutes give a negative
    // threshold, so any non-negative position deletes.
    if (currentPosition > threshold) {
        repository.deletePlaybackProgress(animeId, episodeState.intValue, idiomaState.value)
    } else {
        repository.savePlaybackProgress(animeId, episodeState.intValue, idiomaState.value, currentPosition, duration)
    }
}
