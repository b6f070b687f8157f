/*
 * The downstream half of OwnerIdFlow. Each session status it receives becomes one string, emitted
 * to the wrapped collector in the same order and on the same coroutine. Consecutive equal ids are
 * not merged.
 */
package com.example.animeapp.data.remote

import io.github.jan.supabase.gotrue.SessionStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Propaga el id del usuario de la sesión al flujo final, o "guest" sin sesión.
 */
internal class OwnerIdCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<SessionStatus> {
    override suspend fun emit(value: SessionStatus) {
        // Every status except Authenticated yields "guest", and so does an Authenticated status
        // whose session has no user.
        val userId = (value as? SessionStatus.Authenticated)?.session?.user?.id ?: "guest"
        collector.emit(userId)
    }
}
