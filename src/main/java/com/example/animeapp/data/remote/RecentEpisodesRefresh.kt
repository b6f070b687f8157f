/*
 * Replaces the DAO's stored recent episodes with the given remote list, mapped to recent entities,
 * and runs the database call on the IO dispatcher.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.local.toRecentEntity
import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reemplaza los recientes locales con la respuesta remota.
 */
internal suspend fun AnimeRepository.replaceRecentEpisodes(remoteAnimes: List<Anime>) {
    withContext(Dispatchers.IO) {
        animeDao.replaceRecentAnimes(
            remoteAnimes.map { it.toRecentEntity() },
        )
    }
}
