package com.example.animeapp.data.remote

import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.PostgresJoinConfig
import io.github.jan.supabase.realtime.RealtimeChannel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Sends every postgres change on [channel] that matches [filter], and removes the
 * callback and the join config again once the producer is closed.
 */
@OptIn(SupabaseInternal::class)
internal suspend fun ProducerScope<PostgresAction>.postgresChangeProducer(
    channel: RealtimeChannel,
    filter: PostgresJoinConfig,
) {
    // trySend never suspends inside the callback, so a change that cannot be buffered is not
    // delivered.
    val subscription = channel.callbackManager.addPostgresCallback(filter) { trySend(it) }
    // This runs on close and on cancellation, so the callback and the join config are always
    // removed.
    awaitClose {
        channel.callbackManager.removeCallbackById(subscription)
        with(channel) { channel.removePostgresChange(filter) }
    }
}
