/*
 * Turns synced playback progress rows into PlaybackProgressEntity objects and hands them to the
 * DAO for one owner. It then passes the rows' anime ids to SyncManager.cacheAnimeDetails.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.local.AnimeDao
import com.example.animeapp.data.local.PlaybackProgressEntity

internal suspend fun cachePlaybackProgress(
    dao: AnimeDao,
    ownerId: String,
    rows: List<SyncManager.PlaybackProgressRow>,
) {
    dao.replacePlaybackProgressForOwner(
        ownerId, rows.map {
            PlaybackProgressEntity(
                it.ownerId,
                it.animeId,
                it.episodeNumber,
                it.idioma,
                it.position,
                it.duration,
                it.lastUpdated
            )
        }
    )
    // The ids are passed exactly as mapped, so two episodes of one anime put that id in the list
    // twice.
    SyncManager.cacheAnimeDetails(
        dao,
        rows.map { it.animeId })
}
