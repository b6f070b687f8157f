/*
 * Orders Anime newest episode first by parsing lastEpisodeAt as an ISO offset date-time into epoch
 * milliseconds. Values that fail to parse are logged and count as epoch 0, so they sort after any
 * later date.
 */
package com.example.animeapp.data.remote

import android.util.Log
import com.example.animeapp.data.model.Anime
import java.time.OffsetDateTime

/**
 * Comparador de episodios más recientes por fecha de episodio (orden descendente).
 */
internal class RecentEpisodeDateComparator : Comparator<Anime> {
    override fun compare(o1: Anime, o2: Anime): Int {
        val t1 = try {
            OffsetDateTime.parse(o1.lastEpisodeAt)
                .toInstant()
                .toEpochMilli()
        } catch (e: Exception) {
            Log.e("AnimeRepository", "⚠️ Error parseando fecha: ${o1.lastEpisodeAt}")
            0L
        }
        val t2 = try {
            OffsetDateTime.parse(o2.lastEpisodeAt)
                .toInstant()
                .toEpochMilli()
        } catch (e: Exception) {
            Log.e("AnimeRepository", "⚠️ Error parseando fecha: ${o2.lastEpisodeAt}")
            0L
        }
        // The arguments are reversed to give descending order: with t1=1000 and t2=2000 the result
        // is positive, so o1 sorts after o2.
        return compareValues(t2, t1)
    }
}
