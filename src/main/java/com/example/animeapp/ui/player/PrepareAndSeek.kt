/*
 * Loads a media item into the player paused, then resumes it at the progress saved for this anime,
 * episode and language. The seek itself is done by a SeekOnReadyListener when the player reaches
 * READY. The function never returns normally, and its coroutine must be cancelled to detach that
 * listener.
 */
package com.example.animeapp.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.example.animeapp.data.remote.AnimeRepository
import kotlinx.coroutines.awaitCancellation
import kotlin.jvm.internal.Ref

internal suspend fun prepareAndSeek(
    player: ExoPlayer,
    repository: AnimeRepository,
    animeId: Int,
    isLoading: MutableState<Boolean>,
    errorShown: MutableState<Boolean>,
    episodeState: MutableIntState,
    idiomaState: MutableState<String>,
    mediaItem: MediaItem,
    startPosition: Long
) {
    isLoading.value = true
    errorShown.value = false
    // Keeps playback from starting before the saved seek. PlayerStateListener turns it back on at
    // the first rendered frame.
    player.playWhenReady = false

    val savedPosition = repository.getPlaybackProgress(animeId, episodeState.intValue, idiomaState.value)

    player.setMediaItem(mediaItem, startPosition)
    player.prepare()

    // The listener shares this flag so the seek happens once, and later READY transitions don't
    // jump back to the saved point.
    val seekDone = Ref.BooleanRef()
    val readyListener = SeekOnReadyListener(seekDone, savedPosition, player)
    player.addListener(readyListener)
    try {
        awaitCancellation()   // se suspende hasta que el scope se cancele
    } finally {
        // Runs on cancellation, so the listener never outlives this call.
        player.removeListener(readyListener)
    }
}
