/*
 * Adapts cachePlaybackProgress into a FlowCollector, so a stream of playback progress lists for
 * one owner can be collected straight into the local cache.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.local.AnimeDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class PlaybackProgressCollector(
    private val dao: AnimeDao,
    private val ownerId: String
) : FlowCollector<List<SyncManager.PlaybackProgressRow>> {
    override suspend fun emit(value: List<SyncManager.PlaybackProgressRow>) {
        // emit suspends until the write on the IO dispatcher finishes, so an unbuffered upstream
        // waits and lists are stored in arrival order.
        withContext(Dispatchers.IO) {
            cachePlaybackProgress(
                dao = dao,
                ownerId = ownerId,
                rows = value
            )
        }
    }
}
