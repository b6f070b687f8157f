/*
 * Holds one relation label and its list of entries for kotlinx.serialization; missing fields
 * decode as null.
 */
package com.example.animeapp.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class RemoteRelation(
    val relation: String? = null,
    val entry: List<RemoteRelationEntry>? = null
)
