/*
 * A suspend block, run with a coroutine scope, that rebuilds the "en_emision" category in the
 * local store. Every given Anime is converted to an entity tagged with that category, and the list
 * is passed to the DAO's refreshCategoria.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.local.toEntity
import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.CoroutineScope

internal class CurrentSeasonRefresher(
    private val repository: AnimeRepository,
    private val animes: List<Anime>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val dao = repository.animeDao
        val list = animes.map { anime ->
            anime.toEntity(categoria = "en_emision")
        }
        // The category name here must match the one given to toEntity, so that the new rows belong
        // to the category being refreshed.
        dao.refreshCategoria("en_emision", list)
    }
}
