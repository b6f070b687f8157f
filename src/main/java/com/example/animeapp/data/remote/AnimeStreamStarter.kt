package com.example.animeapp.data.remote

import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Helper: inicializa el fetch de Supabase en un job y lo conecta al master.
 */
internal suspend fun AnimeRepository.startSupabaseFetch(masterState: MutableStateFlow<Anime>, id: Int): Job = coroutineScope {
    // coroutineScope waits for this child, so the call suspends until the query finishes.
    launch { fetchFromSupabase(masterState, id) }
}
