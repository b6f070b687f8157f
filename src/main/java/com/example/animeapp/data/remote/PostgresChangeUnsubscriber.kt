/*
 * Wraps the cleanup for one postgres change listener as a function value. Invoking it drops the
 * callback registered under id and removes the matching join config from the channel.
 */
package com.example.animeapp.data.remote

import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.realtime.PostgresJoinConfig
import io.github.jan.supabase.realtime.RealtimeChannel

@OptIn(SupabaseInternal::class)
internal class PostgresChangeUnsubscriber(
    private val channel: RealtimeChannel,
    private val id: Long,
    private val config: PostgresJoinConfig
) : () -> Unit {
    override fun invoke() {
        channel.callbackManager.removeCallbackById(id)
        with(channel) { channel.removePostgresChange(config) }
    }
}
