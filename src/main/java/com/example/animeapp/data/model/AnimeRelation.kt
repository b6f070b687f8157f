/*
 * Points from one anime to another by id, with a type label and an optional image.
 */
package com.example.animeapp.data.model

import androidx.compose.runtime.Stable

@Stable
data class AnimeRelation(
    val id: Int,
    val title: String,
    val type: String,
    val imageUrl: String = ""
)
