/*
 * Serializable profile record keyed by id, where avatarUrl maps to the avatar_url key and both
 * optional fields default to null.
 */
package com.example.animeapp.ui.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(
    val id: String,

    val username: String? = null,

    @SerialName("avatar_url")
    val avatarUrl: String? = null
)
