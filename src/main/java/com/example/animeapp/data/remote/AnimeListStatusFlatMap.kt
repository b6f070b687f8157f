package com.example.animeapp.data.remote

import com.example.animeapp.data.local.AnimeEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Helper: emite todas las entidades de una lista local por estatus al `FlowCollector`.
 */
internal suspend fun AnimeRepository.emitAnimesByStatus(collector: FlowCollector<List<AnimeEntity>>, ownerId: String, status: String) {
    // Returns only when the DAO flow completes or collection is cancelled.
    collector.emitAll(animeDao.getAnimesByStatus(ownerId, status))
}
