/*
 * Holds one saved anime per owner. The ownerId and malId key means each owner lists a given anime
 * at most once.
 */
package com.example.animeapp.data.local

import androidx.room.Entity

@Entity(tableName = "user_lists", primaryKeys = ["ownerId", "malId"])
data class UserListEntity(
    val ownerId: String,
    val malId: Int,
    val status: String,
    val addedAt: Long = System.currentTimeMillis()
)
