package com.example.animeapp.data.remote

import io.github.jan.supabase.collections.AtomicMutableMap
import io.github.jan.supabase.exceptions.NotFoundRestException
import io.github.jan.supabase.postgrest.PostgrestKt
import io.github.jan.supabase.postgrest.query.filter.FilterOperation
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.PrimaryKey
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.RealtimeExtKt
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElementKt
import kotlin.reflect.typeOf

/**
 * Loads the rows of [tableName] once into [cache], then keeps [cache] in sync with
 * [changeFlow] and sends all cached rows after every change.
 */
internal suspend fun ProducerScope<List<SyncManager.UserListRow>>.userListDataProducer(
    channel: RealtimeChannel,
    schemaName: String,
    tableName: String,
    changeFlow: Flow<PostgresAction>,
    filter: FilterOperation?,
    primaryKey: List<PrimaryKey>,
    cache: AtomicMutableMap<String, SyncManager.UserListRow>,
) {
    // A missing table surfaces as IllegalStateException naming the table.
    val data = try {
        val result = PostgrestKt.b(channel.c())
            .s(schemaName, tableName)
            .select {
                if (filter != null) {
                    filter {
                        filter(filter)
                    }
                }
            }
        val rows: List<SyncManager.UserListRow> =
            result.c.a().b(typeOf<List<SyncManager.UserListRow>>(), result.a)
        // The cache is seeded before anything is sent, so later changes merge into the loaded
        // rows.
        for (row in rows) {
            cache[RealtimeExtKt.a(primaryKey, row)] = row
        }
        rows
    } catch (_: NotFoundRestException) {
        throw IllegalStateException("Table with name $tableName not found")
    }
    // The first emission keeps the server's row order; later ones follow the map's order.
    trySend(data)
    changeFlow.collect { action ->
        when (action) {
            is PostgresAction.Insert -> {
                val record: SyncManager.UserListRow =
                    action.a().b(typeOf<SyncManager.UserListRow>(), action.b().toString())
                // Insert and update both overwrite by key, so a change for a row not yet cached
                // adds it.
                cache[RealtimeExtKt.a(primaryKey, record)] = record
            }
            is PostgresAction.Update -> {
                val record: SyncManager.UserListRow =
                    action.a().b(typeOf<SyncManager.UserListRow>(), action.b().toString())
                cache[RealtimeExtKt.a(primaryKey, record)] = record
            }
            is PostgresAction.Delete -> {
                // The key is rebuilt from the primary-key columns; a missing column adds "null" to
                // the joined string.
                val key = primaryKey.map { column ->
                    action.a[column.a]?.let { element -> JsonElementKt.h(element).a() }
                }.joinToString("")
                cache.remove(key)
            }
        }
        // Every change, including a delete of an uncached key, sends the full cached list.
        trySend(cache.values.toList())
    }
}
