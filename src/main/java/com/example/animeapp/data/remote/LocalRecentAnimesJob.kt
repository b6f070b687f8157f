package com.example.animeapp.data.remote

import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.channels.ProducerScope

/**
 * Recolecta la versión local de recientes y la emite al canal.
 */
internal suspend fun AnimeRepository.collectLocalRecent(
    scope: ProducerScope<List<Anime>>,
) {
    // Suspends as long as the DAO flow keeps emitting, forwarding each list to scope.
    animeDao.getRecentAnimes().collect(RecentAnimesCollector(scope))
}
