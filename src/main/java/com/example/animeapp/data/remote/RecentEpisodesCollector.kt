/*
 * A collector for realtime recent-episode lists. It logs the size of each emitted list, then runs
 * RecentEpisodesReplacer on the IO dispatcher to write the list to the local store.
 */
package com.example.animeapp.data.remote

import android.util.Log
import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RecentEpisodesCollector(private val repository: AnimeRepository) : kotlinx.coroutines.flow.FlowCollector<List<Anime>> {
    override suspend fun emit(value: List<Anime>) {
        Log.d("AnimeRepository", "\u26a1 [REALTIME] Actualizando " + value.size + " episodios recientes.")
        // emit stays suspended until the store write finishes, so the next list is not handled
        // before this one is saved.
        withContext(Dispatchers.IO, RecentEpisodesReplacer(repository, value))
    }
}
