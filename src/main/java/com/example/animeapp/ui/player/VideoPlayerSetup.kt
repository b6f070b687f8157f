/*
 * Calls the activity's VideoPlayerScreen with the episode arguments, the current
 * picture-in-picture flag and a remembered callback.
 */
package com.example.animeapp.ui.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.animeapp.ui.home.components.ComponentActionThunk

@Composable
internal fun VideoPlayerSetup(
    activity: VideoPlayerActivity,
    animeId: String,
    title: String,
    episodeNumber: Int,
    sourceIndex: Int,
    startPosition: Int,
    duration: Int,
    url: String
) {
    // The flag is read on each composition and passed on as a plain Boolean.
    val isInPipMode = activity.isInPipMode.value
    // Keyed on activity, so one ComponentActionThunk is built per activity. The 1 is passed as it
    // stands.
    val action = remember(activity) { ComponentActionThunk(1, activity) }
    activity.VideoPlayerScreen(
        animeId,
        title,
        episodeNumber,
        sourceIndex,
        startPosition,
        duration,
        url,
        isInPipMode,
        action::invoke
    )
}
