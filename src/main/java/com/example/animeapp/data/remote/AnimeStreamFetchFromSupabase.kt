/*
 * Looks up one anime by mal_id in the animes_global table and hands the first matching row to
 * updateMasterWithSupabase; if there is no row or the call fails, the master state is left
 * untouched.
 */
package com.example.animeapp.data.remote

import android.util.Log
import com.example.animeapp.data.model.Anime
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Helper: consulta Supabase y actualiza el master MutableStateFlow si recibe datos.
 */
internal suspend fun AnimeRepository.fetchFromSupabase(masterState: MutableStateFlow<Anime>, id: Int) {
    try {
        val response = SupabaseClient.client.from("animes_global")
            .select { filter { eq("mal_id", id) } }
        // An empty result gives null, so nothing is updated.
        val supabaseData = response.decodeList<SupabaseAnime>()
            .firstOrNull()
        supabaseData?.let { updateMasterWithSupabase(masterState, it) }
    } catch (e: Exception) {
        // Errors are logged and not rethrown, so the caller continues with the current master
        // value.
        Log.e("AnimeRepository", "❌ Error Supabase en AnimeStream", e)
    }
}
