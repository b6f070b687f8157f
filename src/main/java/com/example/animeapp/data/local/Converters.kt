/*
 * Converts between the Anime model and AnimeEntity rows. toEntity flattens the list fields into a
 * comma-joined string and JSON arrays of string arrays, and toAnime parses them back using the
 * same row layouts.
 */
package com.example.animeapp.data.local

import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.model.AnimeRelation
import kotlinx.collections.immutable.toImmutableList
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * categoria is not read back, because toEntity takes it as a separate argument.
 * lastChapter is read back as availableEpisodes.
 */
fun AnimeEntity.toAnime(): Anime {
    // Each row is [id, title, type, imageUrl]; for example [["5","X","Sequel","u"]] gives
    // AnimeRelation(5, "X", "Sequel", "u"). Bad JSON, a short row or a non-numeric id empties the
    // whole list.
    val relRaw: List<AnimeRelation> = try { Json.decodeFromString<List<List<String>>>(relations).map { row -> AnimeRelation(row[0].toInt(), row[1], row[2], row[3]) } } catch (_: Exception) { emptyList() }
    // Rows hold only [id, title, imageUrl], so episodes and score come back as null and
    // availableEpisodes as 0.
    val recRaw: List<Anime> = try { Json.decodeFromString<List<List<String>>>(recommendations).map { row -> Anime(row[0].toInt(), row[1], row[2], episodes = null, score = null, availableEpisodes = 0) } } catch (_: Exception) { emptyList() }
    // genres is split on commas and empty pieces are dropped, so "" gives an empty list and
    // "Action,Drama" gives two entries.
    return Anime(
        id              = id,
        title           = titulo,
        imageUrl        = imagen,
        score           = score,
        episodes        = episodes,
        trailerId       = trailerId,
        fechaEmision    = fechaEmision,
        synopsis        = synopsis,
        genres          = genres.split(",").filter { it.isNotEmpty() }.toImmutableList(),
        availableEpisodes = lastChapter,
        relations       = relRaw.toImmutableList(),
        recommendations = recRaw.toImmutableList()
    )
}

/**
 * The row layouts written here must stay in step with the indexes toAnime reads.
 */
fun Anime.toEntity(categoria: String): AnimeEntity = AnimeEntity(
    id              = id,
    titulo          = title,
    imagen          = imageUrl,
    score           = score,
    categoria       = categoria,
    synopsis        = synopsis,
    trailerId       = trailerId,
    genres          = genres.joinToString(","),
    relations       = Json.encodeToString(relations.map { listOf(it.id.toString(), it.title, it.type, it.imageUrl) }),
    recommendations = Json.encodeToString(recommendations.map { listOf(it.id.toString(), it.title, it.imageUrl) }),
    lastChapter     = availableEpisodes,
    episodes        = episodes,
    fechaEmision    = fechaEmision
)
