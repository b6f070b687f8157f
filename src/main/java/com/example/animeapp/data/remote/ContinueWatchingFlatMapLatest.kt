package com.example.animeapp.data.remote

import com.example.animeapp.data.local.AnimeWithProgress
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ContinueWatchingFlatMapLatest(private val repository: AnimeRepository) : suspend (FlowCollector<List<AnimeWithProgress>>, String) -> Unit {
    override suspend fun invoke(p1: FlowCollector<List<AnimeWithProgress>>, p2: String) {
        val continueWatching = repository.animeDao.getContinueWatching(p2)
        // emitAll forwards every DAO emission and suspends until that flow ends or this call is
        // cancelled.
        p1.emitAll(continueWatching)
    }
}
