/*
 * Immutable record of one anime's catalog details. Only id, title and imageUrl are required; every
 * other field defaults to an empty string or list, zero or null.
 */
package com.example.animeapp.data.model

import androidx.compose.runtime.Stable
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Stable
data class Anime(
    val id: Int,
    val title: String,
    val imageUrl: String,
    val smallImageUrl: String = "",
    val episodes: Int? = null,
    val score: Double? = null,
    val genres: ImmutableList<String> = persistentListOf(),
    val synopsis: String = "",
    val status: String = "",
    val trailerId: String? = null,
    val fechaEmision: String = "",
    val availableEpisodes: Int = 0,
    val availableEpisodesLatino: Int = 0,
    val lastEpisodeAt: String? = null,
    val studios: ImmutableList<String> = persistentListOf(),
    val rating: String? = null,
    val relations: ImmutableList<AnimeRelation> = persistentListOf(),
    val recommendations: ImmutableList<Anime> = persistentListOf()
)
