/*
 * Replaces the stored "popular" category with the given list, tagging each mapped entity
 * "popular", and calls the DAO on the IO dispatcher.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.local.toEntity
import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Refresca Room con la lista popular/top recibida.
 */
internal suspend fun AnimeRepository.refreshTopAnime(animes: List<Anime>) {
    withContext(Dispatchers.IO) {
        animeDao.refreshCategoria(
            "popular",
            animes.map { it.toEntity("popular") },
        )
    }
}
