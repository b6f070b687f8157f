package com.example.animeapp.data.remote

import io.github.jan.supabase.realtime.PostgresAction
import kotlinx.coroutines.channels.ProducerScope

internal class PostgresActionSender(
    private val scope: ProducerScope<PostgresAction>
) : (PostgresAction) -> Unit {
    override fun invoke(it: PostgresAction) {
        // trySend never suspends; if the channel is full or closed the action is dropped.
        scope.trySend(it)
    }
}
