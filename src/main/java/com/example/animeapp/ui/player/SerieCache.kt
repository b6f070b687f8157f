package com.example.animeapp.ui.player

/**
 * In-memory cache of the player: the last position per server and episode, and the qualities
 * offered per anime and episode. MediaCache is the same object under the name its readers use.
 */
object SerieCache {
    data class MediaInfo(val animeId: Int, val episodeNumber: Int, val idioma: String, val lastPosition: Long)

    private val mediaInfo = mutableMapOf<String, MediaInfo>()
    private val qualities = mutableMapOf<String, Pair<Any?, Any?>>()

    fun saveMediaInfo(webServerUrl: String, episodeNumber: Int, animeId: Int, currentPosition: Long, currentIdioma: String) {
        mediaInfo["$webServerUrl|$episodeNumber"] = MediaInfo(animeId, episodeNumber, currentIdioma, currentPosition)
    }

    fun getMediaInfo(serverUrl: String, episode: Int): MediaInfo? = mediaInfo["$serverUrl|$episode"]

    fun saveQualities(animeId: Int, episode: Int, sub: Any?, latino: Any?) {
        qualities["${animeId}_$episode"] = sub to latino
    }
}

typealias MediaCache = SerieCache
