/*
 * Entry composable for the player screen. It wraps VideoPlayerSetup in AnimeAppTheme and passes
 * every argument through unchanged.
 */
package com.example.animeapp.ui.player

import androidx.compose.runtime.Composable
import com.example.animeapp.ui.theme.AnimeAppTheme

@Composable
fun VideoPlayerRoot(
    activity: VideoPlayerActivity,
    animeId: String,
    title: String,
    episodeNumber: Int,
    sourceIndex: Int,
    startPosition: Int,
    duration: Int,
    url: String
) {
    // Both theme flags are fixed to false here, so callers of this function cannot change them.
    AnimeAppTheme(false, false) {
        VideoPlayerSetup(
            activity = activity,
            animeId = animeId,
            title = title,
            episodeNumber = episodeNumber,
            sourceIndex = sourceIndex,
            startPosition = startPosition,
            duration = duration,
            url = url
        )
    }
}
