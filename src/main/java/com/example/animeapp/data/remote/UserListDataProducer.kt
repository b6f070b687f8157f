/*
 * Runs as a flow producer that fetches the table with an optional filter, decodes each row as a
 * UserListRow and indexes it in the shared cache by its primary-key string. After sending that
 * first snapshot, it applies each insert, update or delete from the change flow to the same cache.
 * It then sends the whole cache again, so collectors always receive full lists rather than deltas.
 */
package com.example.animeapp.data.remote

import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.collections.AtomicMutableMap
import io.github.jan.supabase.exceptions.NotFoundRestException
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.filter.FilterOperation
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.PrimaryKey
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.decodeRecord
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.jsonPrimitive

/**
 * Loads the rows of [tableName] once into [cache], then keeps [cache] in sync with
 * [changeFlow] and sends all cached rows after every change.
 */
@OptIn(SupabaseInternal::class)
internal suspend fun ProducerScope<List<SyncManager.UserListRow>>.userListDataProducer(
    channel: RealtimeChannel,
    schemaName: String,
    tableName: String,
    changeFlow: Flow<PostgresAction>,
    filter: FilterOperation?,
    primaryKey: List<PrimaryKey<SyncManager.UserListRow>>,
    cache: AtomicMutableMap<String, SyncManager.UserListRow>,
) {
    // Only a missing table is turned into an IllegalStateException naming the table; any other
    // failure from the query or decoding propagates unchanged.
    val data = try {
        val result = channel.supabaseClient.postgrest
            .from(schemaName, tableName)
            .select {
                if (filter != null) {
                    this.filter {
                        filter(filter)
                    }
                }
            }
        val rows: List<SyncManager.UserListRow> =
            result.decodeList<SyncManager.UserListRow>()
        for (row in rows) {
            // The key joins each primary-key producer's output with no separator, so values "u1"
            // and "5" give "u15".
            cache[primaryKey.joinToString("") { it.producer(row) }] = row
        }
        rows
    } catch (_: NotFoundRestException) {
        throw IllegalStateException("Table with name $tableName not found")
    }
    // trySend does not suspend: if the channel is full or closed, this snapshot is dropped rather
    // than waited on.
    trySend(data)
    // Suspends here until changeFlow completes or the producer is cancelled.
    changeFlow.collect { action ->
        when (action) {
            is PostgresAction.Insert -> {
                val record: SyncManager.UserListRow =
                    action.decodeRecord<SyncManager.UserListRow>()
                cache[primaryKey.joinToString("") { it.producer(record) }] = record
            }
            is PostgresAction.Update -> {
                val record: SyncManager.UserListRow =
                    action.decodeRecord<SyncManager.UserListRow>()
                cache[primaryKey.joinToString("") { it.producer(record) }] = record
            }
            is PostgresAction.Delete -> {
                // The key is rebuilt from the old record's column contents; a column absent there
                // becomes the text "null" in the joined key.
                val key = primaryKey.map { column ->
                    action.oldRecord[column.columnName]?.let { element -> element.jsonPrimitive.content }
                }.joinToString("")
                cache.remove(key)
            }
            else -> {}
        }
        // Sent after every action, including ignored kinds, and ordered by the map rather than by
        // the original query.
        trySend(cache.values.toList())
    }
}
