/*
 * A suspend function object that takes a collector and an owner id, and forwards every
 * continue-watching list that the DAO flow emits for that owner into the collector.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.local.AnimeWithProgress
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ContinueWatchingFlatMapLatest(private val repository: AnimeRepository) : suspend (FlowCollector<List<AnimeWithProgress>>, String) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<AnimeWithProgress>>, ownerId: String) {
        // emitAll keeps this call suspended until the DAO flow completes or the collecting
        // coroutine is cancelled.
        collector.emitAll(repository.animeDao.getContinueWatching(ownerId))
    }
}
