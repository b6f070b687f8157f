/*
 * Fills a lazy grid with one cell per episode, handing each index, the anime and both mutable
 * states to episodeItemContent so a cell can change the sheet and selected-episode state.
 */
package com.example.animeapp.ui.episodes

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.example.animeapp.data.model.Anime

class EpisodeGridContent(
    val itemCount: Int,
    val anime: Anime,
    val sheetVisible: MutableState<Boolean?>,
    val selectedEpisode: MutableState<Int?>
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        scope.items(
            count = itemCount,
            span = null,
            key = null,
            contentType = { null }
        ) {
            episodeItemContent(it, anime, sheetVisible, selectedEpisode)
        }
    }
}
