package com.example.animeapp.data.remote

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Reenvía el estado de la lista del usuario desde el DAO cuando el userId cambia.
 */
internal suspend fun AnimeRepository.emitUserListStatus(
    collector: FlowCollector<String?>,
    targetUserId: String,
    malId: Int,
) {
    // Forwards every status for this user and anime, suspending until the DAO flow ends or is
    // cancelled.
    collector.emitAll(animeDao.getUserListStatus(targetUserId, malId))
}
