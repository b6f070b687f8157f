package com.example.animeapp.data.remote

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so JSON missing either key still decodes.
 */
@Serializable
data class rRelation(
    val relation: String? = null,
    val entry: List<rEntry>? = null
)
