/*
 * Acts as a flow collector that, on the IO dispatcher, turns each snapshot of rows into local
 * entities and swaps them in as the owner's stored list. It then asks SyncManager to cache details
 * for every anime id in that snapshot.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.local.AnimeDao
import com.example.animeapp.data.local.UserListEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/** Replaces the stored user list of [ownerId] with each emitted snapshot, then caches the details of its anime. */
internal class UserListRowsCollector(
    private val dao: AnimeDao,
    private val ownerId: String,
) : FlowCollector<List<SyncManager.UserListRow>> {
    override suspend fun emit(rows: List<SyncManager.UserListRow>) {
        withContext(Dispatchers.IO) {
            // Each entity's ownerId comes from its row, while the replacement below is scoped by
            // the collector's ownerId.
            val list =                 rows.map {
                    UserListEntity(
                        ownerId = it.ownerId,
                        malId = it.malId,
                        status = it.status,
                        addedAt = it.addedAt,
                    )
                }
            dao.replaceUserListsForOwner(ownerId, list)
            // Runs only after the replace, and is also called with an empty id list when the
            // snapshot is empty.
            SyncManager.cacheAnimeDetails(dao, rows.map { it.malId })
        }
    }
}
