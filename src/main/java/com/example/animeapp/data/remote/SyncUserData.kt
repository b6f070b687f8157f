/*
 * Overwrites one owner's local user lists and playback progress with rows fetched remotely. It
 * then caches anime details for every anime those rows reference.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.local.AnimeDao
import com.example.animeapp.data.local.PlaybackProgressEntity
import com.example.animeapp.data.local.UserListEntity

internal suspend fun replaceUserData(
    dao: AnimeDao,
    ownerId: String,
    remoteLists: List<SyncManager.UserListRow>,
    remoteProgress: List<SyncManager.PlaybackProgressRow>
) {
    dao.replaceUserListsForOwner(
        ownerId,
        remoteLists.map {
            UserListEntity(
                ownerId = it.ownerId,
                malId = it.malId,
                status = it.status,
                addedAt = it.addedAt
            )
        }
    )
    dao.replacePlaybackProgressForOwner(
        ownerId,
        remoteProgress.map {
            PlaybackProgressEntity(
                ownerId = it.ownerId,
                animeId = it.animeId,
                episodeNumber = it.episodeNumber,
                idioma = it.idioma,
                position = it.position,
                duration = it.duration,
                lastUpdated = it.lastUpdated
            )
        }
    )

    // Runs after both replacements. Ids from lists and progress are merged and deduplicated, so
    // malId 5 appearing in both is requested only once.
    SyncManager.cacheAnimeDetails(
        dao = dao,
        malIds = (remoteLists.map { it.malId } + remoteProgress.map { it.animeId }).distinct()
    )
}
