/*
 * A collector that converts each continue-watching list from the local store into
 * AnimePlaybackProgress items, one per row and in the same order, then emits the converted list
 * downstream.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.local.toAnime
import com.example.animeapp.data.model.AnimePlaybackProgress

internal class ContinueWatchingMapCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<List<AnimePlaybackProgress>>
) : kotlinx.coroutines.flow.FlowCollector<List<com.example.animeapp.data.local.AnimeWithProgress>> {
    override suspend fun emit(value: List<com.example.animeapp.data.local.AnimeWithProgress>) {
        // The stored entity becomes an Anime through toAnime, position, duration and episode
        // number copy across unchanged, and lastIdioma fills the idioma field. An empty input list
        // is emitted as an empty list.
        val list = value.map { animeWithProgress ->
            AnimePlaybackProgress(
                anime = animeWithProgress.anime.toAnime(),
                position = animeWithProgress.position,
                duration = animeWithProgress.duration,
                episodeNumber = animeWithProgress.episodeNumber,
                idioma = animeWithProgress.lastIdioma
            )
        }
        downstream.emit(list)
    }
}
