/*
 * Room entity for one cached anime, stored in anime_table and keyed by its id.
 */
package com.example.animeapp.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * fechaActualizacion defaults to the time the object is built, and getByCategoria orders by it,
 * newest first.
 */
@Entity(tableName = "anime_table")
data class AnimeEntity(
    @PrimaryKey val id: Int,
    val titulo: String,
    val imagen: String,
    val score: Double?,
    val episodes: Int?,
    val categoria: String,
    val trailerId: String?,
    val synopsis: String,
    val genres: String,
    val relations: String = "",
    val recommendations: String = "",
    val lastChapter: Int = 0,
    val fechaEmision: String = "",
    val fechaActualizacion: Long = System.currentTimeMillis()
)
