/*
 * Maps session statuses to owner ids by wrapping each downstream collector in an OwnerIdCollector.
 * It keeps no state of its own, so emissions, errors and completion all come straight from source.
 */
package com.example.animeapp.data.remote

import io.github.jan.supabase.gotrue.SessionStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flujo con el id del usuario de la sesión, o "guest" sin sesión.
 */
internal class OwnerIdFlow(
    private val source: Flow<SessionStatus>,
) : Flow<String> {
    /**
     * Each collection subscribes to source again and emits one id per session status.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(OwnerIdCollector(collector))
    }
}
