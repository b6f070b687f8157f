package com.example.animeapp.data.remote

import com.example.animeapp.data.local.AnimeEntity
import com.example.animeapp.data.local.toAnime
import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper: convierte un `List<AnimeEntity>` a `List<Anime>` y lo emite al upstream.
 */
internal class AnimeListStatusMapCollector(private val downstream: FlowCollector<List<Anime>>) : FlowCollector<List<AnimeEntity>> {
    override suspend fun emit(value: List<AnimeEntity>) {
        // Keeps order and size; an empty list is emitted as an empty list.
        downstream.emit(value.map { it.toAnime() })
    }
}
