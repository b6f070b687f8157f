/*
 * Bridges the DAO's recent-anime flow into a producer channel by converting each emitted entity
 * list to Anime models.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.local.RecentAnimeEntity
import com.example.animeapp.data.local.toAnime
import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emite recientes locales hacia el ProducerScope.
 */
internal class RecentAnimesCollector(
    private val channel: ProducerScope<List<Anime>>,
) : FlowCollector<List<RecentAnimeEntity>> {
    override suspend fun emit(value: List<RecentAnimeEntity>) {
        // The send can suspend when the channel is full, which pauses collection of the DAO flow.
        channel.send(value.map { it.toAnime() })
    }
}
