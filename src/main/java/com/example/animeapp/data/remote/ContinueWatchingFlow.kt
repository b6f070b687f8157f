/*
 * Turns a flow of AnimeWithProgress lists into a flow of AnimePlaybackProgress lists. Each
 * collection collects the upstream once and passes every list through ContinueWatchingMapCollector
 * to the caller's collector.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.model.AnimePlaybackProgress

internal class ContinueWatchingFlow(private val upstream: kotlinx.coroutines.flow.Flow<List<com.example.animeapp.data.local.AnimeWithProgress>>) : kotlinx.coroutines.flow.Flow<List<AnimePlaybackProgress>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<AnimePlaybackProgress>>) {
        upstream.collect(ContinueWatchingMapCollector(collector))
    }
}
