/*
 * Serializable remote reference to an anime by mal_id, with an optional name.
 */
package com.example.animeapp.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteRelationEntry(
    @SerialName("mal_id")
    val malId: Int,
    val name: String? = null,
)
