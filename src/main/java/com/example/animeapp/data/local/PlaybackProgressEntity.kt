/*
 * Maps the playback progress table, with one row per owner, anime, episode and idioma, and
 * converts synced rows into it.
 */
package com.example.animeapp.data.local

import androidx.room.Entity
import com.example.animeapp.data.remote.SyncManager

@Entity(tableName = "playback_progress", primaryKeys = ["ownerId", "animeId", "episodeNumber", "idioma"])
data class PlaybackProgressEntity(
    val ownerId: String,
    val animeId: Int,
    val episodeNumber: Int,
    val idioma: String,
    val position: Long,
    val duration: Long,
    val lastUpdated: Long = System.currentTimeMillis()
)

/**
 * The fields are passed by position, so this order must match the constructor. The row's own
 * lastUpdated replaces the current-time default.
 */
fun SyncManager.PlaybackProgressRow.toEntity() = PlaybackProgressEntity(ownerId, animeId, episodeNumber, idioma, position, duration, lastUpdated)
