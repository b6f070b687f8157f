/*
 * Starts video playback for a chosen episode in two stages from one function object. A mode-0
 * instance takes the language, launches a coroutine on the given scope to hide the bottom sheet,
 * and registers a mode-1 instance as that job's completion handler. The mode-1 instance then
 * builds the stream URL and starts VideoPlayerActivity with the anime and episode details as
 * extras. selectedEpisode must hold a value before the chain runs.
 */
package com.example.animeapp.ui.episodes

import android.content.Context
import android.content.Intent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.remote.StreamingRepository
import com.example.animeapp.ui.player.VideoPlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Mode 0 receives the chosen language, hides the sheet and then chains mode 1,
 * which starts the player once the sheet is no longer visible.
 */
@OptIn(ExperimentalMaterial3Api::class)
class EpisodePlaybackHandler private constructor(
    val mode: Int,
    val sheetState: SheetState,
    val anime: Anime,
    val context: Context,
    val sheetVisible: MutableState<Boolean?>,
    val selectedEpisode: MutableState<Int?>,
    val scopeOrLanguage: Any?
) : (Any?) -> Unit {

    /**
     * Builds the first stage and stores the scope in the untyped last slot, which mode 0 casts
     * back to CoroutineScope.
     */
    constructor(
        context: Context,
        sheetState: SheetState,
        sheetVisible: MutableState<Boolean?>,
        selectedEpisode: MutableState<Int?>,
        anime: Anime,
        scope: CoroutineScope
    ) : this(0, sheetState, anime, context, sheetVisible, selectedEpisode, scope)

    /**
     * Builds the second stage, where the same slot holds the language string that the else branch
     * reads back.
     */
    constructor(
        sheetState: SheetState,
        anime: Anime,
        language: String,
        context: Context,
        sheetVisible: MutableState<Boolean?>,
        selectedEpisode: MutableState<Int?>
    ) : this(1, sheetState, anime, context, sheetVisible, selectedEpisode, language)

    override fun invoke(it: Any?) {
        when (this.mode) {
            0 -> {
                // Callers must pass a String, because this cast throws for any other argument.
                val selectedLangue = it as String
                val job = (this.scopeOrLanguage as CoroutineScope).launch {
                    this@EpisodePlaybackHandler.sheetState.hide()
                }
                // The handler runs when the hide job ends, whether it completed or was cancelled,
                // and the else branch ignores the Throwable argument it receives.
                job.invokeOnCompletion(
                    EpisodePlaybackHandler(
                        this.sheetState,
                        this.anime,
                        selectedLangue,
                        this.context,
                        this.sheetVisible,
                        this.selectedEpisode
                    )
                )
            }

            else -> {
                // If the sheet is still visible, for example after a cancelled hide, no activity
                // is started.
                if (!this.sheetState.isVisible) {
                    this.sheetVisible.value = false
                    val language = this.scopeOrLanguage as String
                    // The non-null assertion throws if no episode is selected. The same episode
                    // number is sent below as CURRENT_EPISODE.
                    val videoUrl =
                        StreamingRepository.buildVideoUrl(this.anime.id, this.selectedEpisode.value!!, language)
                    val intent = Intent(this.context, VideoPlayerActivity::class.java)
                    intent.putExtra("VIDEO_URL", videoUrl)
                    intent.putExtra("ANIME_TITLE", this.anime.title)
                    intent.putExtra("ANIME_ID", this.anime.id)
                    intent.putExtra("CURRENT_EPISODE", this.selectedEpisode.value!!)
                    // Both episode totals are passed so the player has the counts for either
                    // language.
                    intent.putExtra("TOTAL_EPISODES", this.anime.availableEpisodes)
                    intent.putExtra(
                        "TOTAL_EPISODES_LATINO",
                        this.anime.availableEpisodesLatino
                    )
                    intent.putExtra("IDIOMA", language)
                    this.context.startActivity(intent)
                }
            }
        }
    }
}
