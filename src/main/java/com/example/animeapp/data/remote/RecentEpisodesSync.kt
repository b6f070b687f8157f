package com.example.animeapp.data.remote

import android.util.Log
import com.example.animeapp.data.model.Anime
import io.github.jan.supabase.annotations.SupabaseExperimental
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.realtime.selectAsFlow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

/**
 * Sincroniza episodios recientes desde Supabase a Room.
 */
@OptIn(SupabaseExperimental::class)
internal suspend fun ProducerScope<List<Anime>>.syncRecentEpisodes(
    repository: AnimeRepository,
) {
    // Reenvía al canal los recientes guardados en Room.
    val localJob = launch { repository.collectLocalRecent(this@syncRecentEpisodes) }

    // Remote errors are only logged, and the local job keeps feeding the channel, so collectors
    // still receive Room data.
    try {
        // Each realtime snapshot is sorted newest first and then handed whole to
        // replaceRecentEpisodes.
        SupabaseClient.client.from("animes_global")
            .selectAsFlow(malIdProperty)
            .let { RecentEpisodesFlow(it) }
            .collect { remoteAnimes ->
                repository.replaceRecentEpisodes(remoteAnimes)
            }
    } catch (e: Exception) {
        Log.e("AnimeRepository", "Error sincronizando recientes", e)
    }

    // Mantiene el flujo abierto mientras el job local siga activo.
    localJob.join()
}
