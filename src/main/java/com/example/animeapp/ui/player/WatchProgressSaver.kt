/*
 * Every ten seconds while isPlaying is true, this saves the player's position for the current
 * episode and language through the repository. Near the end of the episode it deletes that saved
 * progress instead.
 */
package com.example.animeapp.ui.player

import androidx.compose.runtime.IntState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.example.animeapp.data.remote.AnimeRepository
import kotlinx.coroutines.delay

internal suspend fun trackWatchProgress(
    player: ExoPlayer,
    repository: AnimeRepository,
    animeId: Int,
    isPlaying: State<Boolean>,
    episodeState: IntState,
    idiomaState: State<String>
) {
    while (isPlaying.value) {
        val position = player.currentPosition
        val duration = player.contentDuration
        // Nothing is saved or deleted at position 0 or for content of five minutes or less. An
        // unknown duration, which ExoPlayer reports as a negative value, is skipped too.
        if (position > 0 && duration > 300_000L) {
            // Within the last five minutes the episode counts as finished
            if (position > duration - 300_000) {
                repository.deletePlaybackProgress(animeId, episodeState.intValue, idiomaState.value)
            } else {
                repository.savePlaybackProgress(
                    animeId,
                    episodeState.intValue,
                    idiomaState.value,
                    position,
                    duration
                )
            }
        }
        // The wait comes after each pass, so the first save happens at once.
        delay(10_000L)
    }
}
