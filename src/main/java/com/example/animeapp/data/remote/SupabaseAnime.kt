/*
 * Describes one row of a Supabase anime table for kotlinx.serialization, mapping its snake_case
 * columns onto Kotlin properties. Every field except malId is nullable and defaults to null, so
 * absent columns decode as null. Genres, studios and relations stay as raw JsonElement for callers
 * to interpret.
 */
package com.example.animeapp.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails when mal_id is absent, because only that property has no default.
 */
@Serializable
data class SupabaseAnime(
    @SerialName("mal_id") val malId: Int,
    @SerialName("title_original") val title: String? = null,  // La columna en Supabase es "title_original"
    @SerialName("synopsis_es") val synopsisEs: String? = null,
    @SerialName("relations_json") val relationsJson: kotlinx.serialization.json.JsonElement? = null,
    @SerialName("score") val score: Double? = null,
    @SerialName("main_image") val mainImage: String? = null,
    @SerialName("release_date") val releaseDate: String? = null,
    @SerialName("last_chapter") val lastChapter: Int? = null,
    @SerialName("last_chapter_latino") val lastChapterLatino: Int? = null,
    @SerialName("last_episode_at") val lastEpisodeAt: String? = null,
    @SerialName("genres") val genres: kotlinx.serialization.json.JsonElement? = null,
    @SerialName("status") val status: String? = null,
    @SerialName("trailer_id") val trailerId: String? = null,
    @SerialName("studios") val studios: kotlinx.serialization.json.JsonElement? = null,
    @SerialName("rating") val rating: String? = null
)
