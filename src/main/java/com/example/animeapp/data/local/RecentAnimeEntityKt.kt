/*
 * Converts between the Anime model and the recent-anime row in both directions, copying the same
 * seven fields each way.
 */
package com.example.animeapp.data.local

import com.example.animeapp.data.model.Anime

fun RecentAnimeEntity.toAnime(): Anime = Anime(
    id              = id,
    title           = title,
    imageUrl        = imageUrl,
    availableEpisodes    = availableEpisodes,
    availableEpisodesLatino = availableEpisodesLatino,
    score           = score,
    lastEpisodeAt   = lastEpisodeAt
)

/**
 * Named arguments tie each value to its field, so the two classes can order their parameters
 * differently without values being swapped.
 */
fun Anime.toRecentEntity(): RecentAnimeEntity = RecentAnimeEntity(
    id              = id,
    title           = title,
    imageUrl        = imageUrl,
    score           = score,
    availableEpisodes    = availableEpisodes,
    availableEpisodesLatino = availableEpisodesLatino,
    lastEpisodeAt   = lastEpisodeAt
)
