/*
 * Starts live observation of one owner's synced user data and feeds the changes into the local
 * AnimeDao. Two child coroutines run side by side: one hands off to UserDataChangesObserver, and
 * the other streams the owner's playback_progress rows through a Supabase realtime flow, filtered
 * by owner_id, into PlaybackProgressCollector.
 */
package com.example.animeapp.data.remote

import android.util.Log
import io.github.jan.supabase.annotations.SupabaseExperimental
import com.example.animeapp.data.local.AnimeDao
import com.example.animeapp.data.remote.SyncManager.PlaybackProgressRow
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.filter.FilterOperation
import io.github.jan.supabase.postgrest.query.filter.FilterOperator
import io.github.jan.supabase.realtime.PrimaryKey
import io.github.jan.supabase.realtime.selectAsFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The call suspends until both children finish, because coroutineScope waits for them. The Job it
 * returns is the progress-stream child, since that launch is the last expression.
 */
@OptIn(SupabaseExperimental::class)
internal suspend fun launchUserDataObservers(
    ownerId: String,
    dao: AnimeDao
): Job = coroutineScope {
    launch { UserDataChangesObserver(ownerId, dao).observe() }
    launch {
        // Stream failures are caught here so they don't cancel the scope and, with it, the sibling
        // observer.
        try {
            SupabaseClient.client.from("playback_progress")
                .selectAsFlow(
                    // A progress row is identified by owner, anime, episode and language
                    primaryKeys = listOf(
                        PrimaryKey<PlaybackProgressRow>("owner_id") { it.ownerId },
                        PrimaryKey<PlaybackProgressRow>("anime_id") { it.animeId.toString() },
                        PrimaryKey<PlaybackProgressRow>("episode_number") { it.episodeNumber.toString() },
                        PrimaryKey<PlaybackProgressRow>("idioma") { it.idioma }
                    ),
                    channelName = "playback_progress_$ownerId",
                    filter = FilterOperation("owner_id", FilterOperator.EQ, ownerId)
                )
                .collect(PlaybackProgressCollector(dao, ownerId))
        } catch (e: Exception) {
            Log.e("SyncManager", "Realtime de progreso detenido", e)
        }
    }
}
