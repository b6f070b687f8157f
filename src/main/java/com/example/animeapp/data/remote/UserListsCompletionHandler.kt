/*
 * Suspending helper that removes a realtime channel from the given Realtime instance.
 */
package com.example.animeapp.data.remote

import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.Realtime

internal suspend fun removeRealtimeChannel(realtime: Realtime, channel: RealtimeChannel) {
    realtime.removeChannel(channel)
}
