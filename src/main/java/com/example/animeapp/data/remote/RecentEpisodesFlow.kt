/*
 * A flow adapter with a generic upstream type. Each upstream value goes through
 * RecentEpisodesMapCollector, which treats it as a List<SupabaseAnime>, and comes out as a list of
 * Anime.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.model.Anime

internal class RecentEpisodesFlow<T>(private val upstream: kotlinx.coroutines.flow.Flow<T>) : kotlinx.coroutines.flow.Flow<List<Anime>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<Anime>>) {
        upstream.collect(RecentEpisodesMapCollector(collector))
    }
}
