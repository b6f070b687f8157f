/*
 * A callback that pushes each received PostgresAction into the producer scope's channel. Because
 * trySend never suspends, the callback can be invoked from non-suspending code.
 */
package com.example.animeapp.data.remote

import io.github.jan.supabase.realtime.PostgresAction

internal class PostgresActionSender(private val scope: kotlinx.coroutines.channels.ProducerScope<PostgresAction>) : Function1<PostgresAction, Unit> {
    override fun invoke(it: PostgresAction) {
        scope.trySend(it)
    }
}
