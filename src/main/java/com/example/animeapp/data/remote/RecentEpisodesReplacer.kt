/*
 * A suspend block, run through withContext, that converts each remote Anime to a RecentAnimeEntity
 * with toRecentEntity, keeping list order. It hands the whole list to the DAO's
 * replaceRecentAnimes in a single call.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.local.RecentAnimeEntity
import com.example.animeapp.data.local.toRecentEntity
import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.CoroutineScope

internal class RecentEpisodesReplacer(private val repository: AnimeRepository, private val remoteAnimes: List<Anime>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val dao = repository.animeDao
        val mapped = ArrayList<RecentAnimeEntity>()
        for (anime in remoteAnimes) {
            mapped.add(anime.toRecentEntity())
        }
        // An empty input still calls replaceRecentAnimes, passing an empty list.
        dao.replaceRecentAnimes(mapped)
    }
}
