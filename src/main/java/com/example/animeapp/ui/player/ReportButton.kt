/*
 * Shows a Report button whose click runs a MarkWatchedAction holding the scope, activity, anime
 * and episode, both toast texts and four shared state holders.
 */
package com.example.animeapp.ui.player

import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ReportButton(
    scope: CoroutineScope,
    activity: VideoPlayerActivity,
    animeId: String,
    episode: Int,
    context: Context,
    successText: String,
    failedText: String,
    currentMsState: MutableIntState,
    animeNameState: MutableState<String>,
    reportedEpisodesState: MutableState<Set<String>>,
    controlsState: MutableState<Boolean>
) {
    Button(
        onClick = remember(scope, activity, animeId, episode, context, successText, failedText) {
            MarkWatchedAction(
                scope,
                activity,
                animeId,
                episode,
                context,
                successText,
                failedText,
                currentMsState,
                animeNameState,
                reportedEpisodesState,
                controlsState
            )
        }
    ) {
        Text(text = "Report")
    }
}
