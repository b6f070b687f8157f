package com.example.animeapp.data.remote

import com.example.animeapp.data.local.toEntity
import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Helper: persiste el valor actual del `masterState` en la caché local.
 */
internal suspend fun AnimeRepository.writeAnimeToCache(id: Int, masterState: MutableStateFlow<Anime>) {
    // Keeps the category of an existing row; new rows are stored as "cached".
    val categoria = animeDao.getById(id)?.categoria ?: "cached"
    animeDao.insertAll(listOf(masterState.value.toEntity(categoria)))
}
