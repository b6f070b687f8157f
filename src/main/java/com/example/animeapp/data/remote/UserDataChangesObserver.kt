/*
 * Keeps local data in step with one owner's rows in the user_lists table. observe() opens a
 * realtime select flow filtered to that owner and feeds each row list into UserListRowsCollector.
 * It suspends while the flow runs and returns once the flow fails.
 */
package com.example.animeapp.data.remote

import android.util.Log
import com.example.animeapp.data.local.AnimeDao
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.filter.FilterOperation
import io.github.jan.supabase.postgrest.query.filter.FilterOperator
import io.github.jan.supabase.realtime.PrimaryKey
import io.github.jan.supabase.realtime.selectAsFlow

@OptIn(io.github.jan.supabase.annotations.SupabaseExperimental::class)
class UserDataChangesObserver(
    private val ownerId: String,
    private val dao: AnimeDao
) {
    internal suspend fun observe() {
        try {
            val builder = SupabaseClient.client.from("user_lists")
            // owner_id and mal_id together form the key the flow uses to tell rows apart, and
            // mal_id is turned into a string for it.
            val pks = listOf(
                PrimaryKey<SyncManager.UserListRow>("owner_id", { it.ownerId }),
                PrimaryKey<SyncManager.UserListRow>("mal_id", { it.malId.toString() })
            )
            // Putting ownerId in the name gives each owner a distinct channel name.
            val channelName = "user_lists_$ownerId"
            val operation = FilterOperation("owner_id", FilterOperator.EQ, ownerId)
            // The library's public selectAsFlow: the rows first, then every change on this owner's channel.
            val flow = builder.selectAsFlow(primaryKeys = pks, channelName = channelName, filter = operation)
            flow.collect(
                UserListRowsCollector(
                    dao = dao,
                    ownerId = ownerId
                )
            )
        } catch (e: Exception) {
            // Setup and collection errors both end up here; observe() logs them and returns
            // without retrying.
            Log.e("SyncManager", "Realtime de listas detenido", e)
        }
    }
}
