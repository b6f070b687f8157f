/*
 * Action events from postgresChangeProducer pass through a callbackFlow and then a channelFlow
 * running userListDataProducer with a per-call row cache. emitUserLists forwards the resulting row
 * lists to its collector.
 */
package com.example.animeapp.data.remote

import io.github.jan.supabase.annotations.SupabaseInternal
import io.github.jan.supabase.collections.AtomicMutableMap
import io.github.jan.supabase.postgrest.query.PostgrestQueryBuilder
import io.github.jan.supabase.postgrest.query.filter.FilterOperation
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.PostgresChangeFilter
import io.github.jan.supabase.realtime.PrimaryKey
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.PostgresJoinConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll

// Registers the postgres change listener before the channel is joined, then emits the table rows as they change.
@OptIn(SupabaseInternal::class)
internal suspend fun FlowCollector<List<SyncManager.UserListRow>>.emitUserLists(
    builder: PostgrestQueryBuilder,
    channel: RealtimeChannel,
    operation: FilterOperation?,
    primaryKeys: List<PrimaryKey<SyncManager.UserListRow>>,
) {
    val schema = builder.schema
    // A fresh cache is made on each call and shared only with the updates flow built below, so
    // every collection starts empty.
    val rowCache = AtomicMutableMap<String, SyncManager.UserListRow>()
    // Precondition: the channel must not be subscribed yet, because the change listener has to be
    // added before joining.
    if (channel.status.value == RealtimeChannel.Status.SUBSCRIBED) {
        throw IllegalStateException("You cannot call postgresChangeFlow after joining the channel")
    }
    val postgresFilter =
        PostgresChangeFilter(
            when (PostgresAction::class) {
                PostgresAction.Insert::class -> "INSERT"
                PostgresAction.Update::class -> "UPDATE"
                PostgresAction.Delete::class -> "DELETE"
                PostgresAction.Select::class -> "SELECT"
                PostgresAction::class -> "*"
                else -> throw IllegalStateException("Unknown event type ${PostgresAction::class}")
            },
            schema
        ).apply {
            table = builder.table
            // A null operation leaves the filter table-wide, with no row condition.
            if (operation != null) {
                filter(operation)
            }
        }
    val config = postgresFilter.buildConfig()
    with(channel) { channel.addPostgresChange(config) }
    // Both flows are cold, so their producers start only when emitAll collects them after the
    // join.
    val flow =
        channel.postgresChangeCallbackFlow(config)
            .userListsUpdates(channel, schema, builder.table, operation, primaryKeys, rowCache)
    channel.subscribe(false)
    // Suspends this collector for as long as the updates flow keeps emitting row lists.
    emitAll(flow)
}

/**
 * The producer runs inside callbackFlow each time the returned flow is collected.
 */
@OptIn(SupabaseInternal::class)
private fun RealtimeChannel.postgresChangeCallbackFlow(config: PostgresJoinConfig): Flow<PostgresAction> =
    callbackFlow { postgresChangeProducer(this@postgresChangeCallbackFlow, config) }

/**
 * Runs userListDataProducer in a channelFlow, with the action flow as its upstream and the shared
 * cache carried along.
 */
@OptIn(SupabaseInternal::class)
private fun Flow<PostgresAction>.userListsUpdates(
    channel: RealtimeChannel, schema: String, table: String, filter: FilterOperation?,
    primaryKeys: List<PrimaryKey<SyncManager.UserListRow>>, cache: AtomicMutableMap<String, SyncManager.UserListRow>,
): Flow<List<SyncManager.UserListRow>> =
    channelFlow { userListDataProducer(channel, schema, table, this@userListsUpdates, filter, primaryKeys, cache) }
