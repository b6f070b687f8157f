/*
 * Pairs an anime with a saved playback point in one episode and language.
 */
package com.example.animeapp.data.model

import androidx.compose.runtime.Stable

@Stable
data class AnimePlaybackProgress(
    val anime: Anime,
    val position: Long,
    val duration: Long,
    val episodeNumber: Int,
    val idioma: String
)
