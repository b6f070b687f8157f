package com.example.animeapp.data.local

/**
 * One row of getContinueWatching: the cached anime with one progress row of its owner.
 */
data class AnimeWithProgress(
    val anime: AnimeEntity,
    val position: Long,
    val duration: Long,
    val episodeNumber: Int,
    val lastIdioma: String
)
