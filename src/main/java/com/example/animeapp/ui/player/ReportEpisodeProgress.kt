/*
 * Sends a report for the current episode and language through the activity. It then shows the
 * success or failure text as a short toast, and on success also records the report in the shared
 * set.
 */
package com.example.animeapp.ui.player

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun reportEpisode(
    activity: VideoPlayerActivity,
    animeTitle: String,
    animeId: Int,
    context: Context,
    successText: String,
    failedText: String,
    episodeState: MutableIntState,
    idiomaState: State<String>,
    reportedEpisodesState: MutableState<Set<String>>
) {
    // The episode and idioma are read once, so the send and the stored key use the same values
    // even if the states change during the send.
    val episodeNumber = episodeState.intValue
    val idioma = idiomaState.value
    val success = activity.sendTelegramReport(animeTitle, episodeNumber, idioma)
    // For animeId 12 and episode 3 the key starts with "12_3_". A new set is assigned so that
    // state readers see the change.
    if (success) {
        // Only a successful send adds an animeId_episode_idioma key to the set.
        reportedEpisodesState.value =
            reportedEpisodesState.value + "${animeId}_${episodeNumber}_${idioma}"
        Toast.makeText(context, successText, Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(context, failedText, Toast.LENGTH_SHORT).show()
    }
}
