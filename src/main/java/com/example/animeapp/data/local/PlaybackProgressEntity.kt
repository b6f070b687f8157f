package com.example.animeapp.data.local

import androidx.room.Entity

/**
 * One row per owner, anime, episode and language.
 */
@Entity(primaryKeys = ["ownerId", "animeId", "episodeNumber", "idioma"])
data class PlaybackProgressEntity(
    val ownerId: String,
    val animeId: Int,
    val episodeNumber: Int,
    val idioma: String,
    val position: Long,
    val duration: Long,
    val lastUpdated: Long = System.currentTimeMillis()
)
