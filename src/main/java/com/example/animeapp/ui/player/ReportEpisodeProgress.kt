package com.example.animeapp.ui.player

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun reportEpisode(
    activity: VideoPlayerActivity,
    animeId: String,
    episode: Int,
    context: Context,
    successText: String,
    failedText: String,
    currentMsState: MutableIntState,
    animeNameState: State<String>,
    reportedEpisodesState: MutableState<Set<String>>
) {
    // Read before the suspending send so the report carries the values at call time.
    val timeMs = currentMsState.intValue
    val name = animeNameState.value
    val success = activity.sendTelegramReport(animeId, timeMs, name)
    if (success) {
        // Only a successful send adds an episode_ms_name key to the set.
        reportedEpisodesState.value =
            reportedEpisodesState.value + "${episode}_${timeMs}_${name}"
        Toast.makeText(context, successText, Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(context, failedText, Toast.LENGTH_SHORT).show()
    }
}
