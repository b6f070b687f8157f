/*
 * Adapts a flow of stored anime entity lists into a flow of Anime lists by collecting the upstream
 * through AnimeListStatusMapCollector, which wraps the downstream collector.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.model.Anime

internal class AnimesByListStatusFlow(private val upstream: kotlinx.coroutines.flow.Flow<List<com.example.animeapp.data.local.AnimeEntity>>) : kotlinx.coroutines.flow.Flow<List<Anime>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<Anime>>) {
        upstream.collect(AnimeListStatusMapCollector(collector))
    }
}
