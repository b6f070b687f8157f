/*
 * Room table of recent anime keyed by id. availableEpisodesLatino defaults to 0 when it is not
 * given.
 */
package com.example.animeapp.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RecentAnimeEntity(
    @PrimaryKey val id: Int,
    val title: String,
    val imageUrl: String,
    val score: Double?,
    val availableEpisodes: Int,
    val availableEpisodesLatino: Int = 0,
    val lastEpisodeAt: String?
)
