/*
 * Joins the three parts with slashes; with the default idioma, buildVideoUrl(21, 3) gives
 * "21/3/S".
 */
package com.example.animeapp.data.remote

/** Builds the episode path the player resolves against AnimeRepository.getWebServerUrl(). */
object StreamingRepository {
    fun buildVideoUrl(animeId: Int, episode: Int, idioma: String = "S"): String = "$animeId/$episode/$idioma"
}
