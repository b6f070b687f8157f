/*
 * Casts each upstream value to a list of SupabaseAnime, keeps only the rows that have a
 * last-episode timestamp, and maps them to Anime. It then sorts them with
 * RecentEpisodeDateComparator and emits at most 20 downstream.
 */
package com.example.animeapp.data.remote

import com.example.animeapp.data.model.Anime

internal class RecentEpisodesMapCollector<T>(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<List<Anime>>
) : kotlinx.coroutines.flow.FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Rows whose lastEpisodeAt is null or blank are dropped here, so every row mapped below
        // has a timestamp.
        val list = (value as List<SupabaseAnime>).filter { !it.lastEpisodeAt.isNullOrBlank() }
        val animes = list.map { anime ->
            var lastEpisodeAt = anime.lastEpisodeAt
            // The filter has already excluded null, so this branch only narrows the type to a
            // non-null String.
            if (lastEpisodeAt == null) {
                lastEpisodeAt = ""
            }
            // Convierte la marca de tiempo de la base de datos a formato ISO-8601
            val isoDate = lastEpisodeAt.replace(" ", "T")
            // A space separator becomes T, and a trailing "+00" offset gains ":00" to reach the
            // +HH:MM form. Any other offset passes through unchanged.
            val normalizedDate = if (isoDate.endsWith("+00")) {
                "$isoDate:00"
            } else {
                isoDate
            }
            // Missing title or image becomes an empty string, and missing chapter counts become 0.
            Anime(
                id = anime.malId,
                title = anime.title ?: "",
                imageUrl = anime.mainImage ?: "",
                score = anime.score,
                availableEpisodes = anime.lastChapter ?: 0,
                availableEpisodesLatino = anime.lastChapterLatino ?: 0,
                trailerId = (anime.trailerId),
                lastEpisodeAt = normalizedDate
            )
        }
        // The order comes entirely from RecentEpisodeDateComparator. take(20) then keeps the first
        // 20 entries, or all of them when there are fewer.
        val sorted = animes.sortedWith(RecentEpisodeDateComparator())
        downstream.emit(sorted.take(20))
    }
}
