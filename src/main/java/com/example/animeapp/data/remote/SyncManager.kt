/*
 * Keeps a signed-in owner's watch-list entries and per-episode playback progress in step between
 * the local DAO and the remote Supabase tables "user_lists" and "playback_progress". syncUserData
 * first uploads all local rows. It then reads the owner's remote rows back and stores locally only
 * those that are missing or newer, then caches anime details for the affected ids. The push and
 * delete methods mirror single local changes as they happen, and followOwner runs a sync and then
 * observation for each owner id emitted. The sync, push, delete and observe methods return at once
 * for the guest owner, and they log exceptions instead of rethrowing them.
 */
package com.example.animeapp.data.remote

import android.util.Log
import com.example.animeapp.AnimeApplication
import com.example.animeapp.data.local.AnimeDao
import com.example.animeapp.data.local.PlaybackProgressEntity
import com.example.animeapp.data.local.UserListEntity
import com.example.animeapp.data.local.toEntity
import com.example.animeapp.data.model.Anime
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

object SyncManager {

    private const val TAG = "SyncManager"
    /**
     * Owner id for local-only use; methods compare ownerId against it and skip all remote work on
     * a match.
     */
    private const val LOCAL_OWNER = "guest"

    /**
     * Push comes before pull, so the later remote read already contains local rows. Upsert on the
     * conflict columns overwrites a remote row with the local values for the same key, whatever
     * its timestamp.
     */
    suspend fun syncUserData(ownerId: String) {
        if (ownerId == LOCAL_OWNER) return
        val app = AnimeApplication.instance
        val dao = app.database.animeDao()

        try {
            val localLists = dao.getUserListsForOwner(ownerId)
            // Empty local data sends no request, so remote rows are left as they are.
            if (localLists.isNotEmpty()) {
                val rows = localLists.map { UserListRow(it.ownerId, it.malId, it.status, it.addedAt) }
                SupabaseClient.client.postgrest["user_lists"].upsert(rows,
                    onConflict = "owner_id,mal_id"
                )
            }

            val localProgress = dao.getPlaybackProgressForOwner(ownerId)
            if (localProgress.isNotEmpty()) {
                val rows = localProgress.map { PlaybackProgressRow(it.ownerId, it.animeId, it.episodeNumber, it.idioma, it.position, it.duration, it.lastUpdated) }
                SupabaseClient.client.postgrest["playback_progress"].upsert(rows,
                    onConflict = "owner_id,anime_id,episode_number,idioma"
                )
            }

            // Reads every remote row for the owner, including the ones just uploaded.
            val remoteLists = SupabaseClient.client.postgrest["user_lists"]
                .select { filter { eq("owner_id", ownerId) } }
                .decodeList<UserListRow>()

            val remoteProgress = SupabaseClient.client.postgrest["playback_progress"]
                .select { filter { eq("owner_id", ownerId) } }
                .decodeList<PlaybackProgressRow>()

            withContext(Dispatchers.IO) {
                // Fusión: para progreso solo remoto u obsoleto, usar el más reciente
                val localProgressMap = dao.getPlaybackProgressForOwner(ownerId).associateBy { "${it.ownerId}_${it.animeId}_${it.episodeNumber}_${it.idioma}" }
                val remoteOnlyProgress = remoteProgress.filter { r ->
                    val key = "${r.ownerId}_${r.animeId}_${r.episodeNumber}_${r.idioma}"
                    val local = localProgressMap[key]
                    // A remote row wins only when strictly newer. With remote lastUpdated 2000 and
                    // local 1500 it is saved, but on equal timestamps the local row stays.
                    local == null || r.lastUpdated > local.lastUpdated
                }

                // Holds ids from all remote list rows, not just the newer ones, so
                // cacheAnimeDetails considers every listed anime.
                val remoteListIds = remoteLists.map { it.malId }.toSet()

                // An empty remote list deletes nothing locally; local entries missing remotely are
                // kept.
                if (remoteListIds.isNotEmpty()) {
                    val currentLocalLists = dao.getUserListsForOwner(ownerId)
                    val localListByMalId = currentLocalLists.associateBy { it.malId }

                    remoteLists.forEach { remote ->
                        val local = localListByMalId[remote.malId]
                        // Same strictly-newer rule as for progress, compared on addedAt.
                        if (local == null || remote.addedAt > local.addedAt) {
                            dao.saveToUserList(UserListEntity(remote.ownerId, remote.malId, remote.status, remote.addedAt))
                        }
                    }
                }

                if (remoteOnlyProgress.isNotEmpty()) {
                    dao.savePlaybackProgressList(remoteOnlyProgress.map { it.toEntity() })
                }

                // Merges list ids with ids from the progress rows being saved, without duplicates.
                // Lists {10, 20} and progress ids [20, 30] give [10, 20, 30].
                val allAnimeIds = (remoteListIds + remoteOnlyProgress.map { it.animeId }).toList().distinct()
                cacheAnimeDetails(dao, allAnimeIds)
            }

            // The counts are rows fetched, not rows written locally.
            Log.d(TAG, "Sync completado: ${remoteLists.size} listas, ${remoteProgress.size} progresos")
        } catch (e: Exception) {
            Log.e(TAG, "Error sincronizando datos del usuario", e)
        }
    }

    /**
     * Uses the ownerId argument, not progress.ownerId, for the remote row.
     */
    suspend fun pushPlaybackProgress(ownerId: String, progress: PlaybackProgressEntity) {
        if (ownerId == LOCAL_OWNER) return
        try {
            SupabaseClient.client.postgrest["playback_progress"].upsert(
                PlaybackProgressRow(ownerId, progress.animeId, progress.episodeNumber, progress.idioma, progress.position, progress.duration, progress.lastUpdated),
                onConflict = "owner_id,anime_id,episode_number,idioma"
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error empujando progreso", e)
        }
    }

    /**
     * A null status removes the remote row. Otherwise the row is upserted with the current time as
     * addedAt, which later syncs compare against local addedAt.
     */
    suspend fun pushUserListStatus(ownerId: String, malId: Int, status: String?) {
        if (ownerId == LOCAL_OWNER) return
        try {
            if (status != null) {
                SupabaseClient.client.postgrest["user_lists"].upsert(
                    UserListRow(ownerId, malId, status, System.currentTimeMillis()),
                    onConflict = "owner_id,mal_id"
                )
            } else {
                SupabaseClient.client.postgrest["user_lists"].delete {
                    filter { eq("owner_id", ownerId); eq("mal_id", malId) }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error empujando estado de lista", e)
        }
    }

    /**
     * Removes only the row matching all four key columns.
     */
    suspend fun deletePlaybackProgress(ownerId: String, animeId: Int, episode: Int, idioma: String) {
        if (ownerId == LOCAL_OWNER) return
        try {
            SupabaseClient.client.postgrest["playback_progress"].delete {
                filter {
                    eq("owner_id", ownerId)
                    eq("anime_id", animeId)
                    eq("episode_number", episode)
                    eq("idioma", idioma)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error borrando progreso remoto", e)
        }
    }

    /** Syncs each signed-in owner, then observes it until the owner changes (collectLatest cancels it). */
    suspend fun followOwner(ownerIds: Flow<String>) = ownerIds.collectLatest { ownerId ->
        syncUserData(ownerId)
        // Runs only after syncUserData has finished for this owner.
        observeUserDataChanges(ownerId)
    }

    /**
     * coroutineScope makes this suspend until every coroutine started by launchUserDataObservers
     * ends. A failure in one of them cancels the rest and lands in the catch.
     */
    suspend fun observeUserDataChanges(ownerId: String) {
        if (ownerId == LOCAL_OWNER) return
        val dao = AnimeApplication.instance.database.animeDao()
        try {
            coroutineScope {
                launchUserDataObservers(ownerId, dao)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error observando cambios remotos", e)
        }
    }

    /**
     * Fetches only ids absent from the local DAO, in chunks of 50; 120 missing ids give requests
     * of 50, 50 and 20. Each chunk has its own try, so a failed request is logged and the
     * remaining chunks still run.
     */
    internal suspend fun cacheAnimeDetails(dao: AnimeDao, malIds: List<Int>) {
        if (malIds.isEmpty()) return
        val cachedIds = dao.getAnimesByIds(malIds).map { it.id }.toSet()
        val missingIds = malIds.filter { it !in cachedIds }
        if (missingIds.isEmpty()) return

        missingIds.chunked(50).forEach { chunk ->
            try {
                val animes = SupabaseClient.client.postgrest["animes_global"]
                    .select { filter { isIn("mal_id", chunk) } }
                    .decodeList<SupabaseAnime>()
                // return@forEach only moves on to the next chunk; it does not leave the function.
                if (animes.isEmpty()) return@forEach
                dao.insertAll(animes.map { it.toAnimeEntityCached() })
            } catch (e: Exception) {
                Log.e(TAG, "Error cacheando detalles de animes", e)
            }
        }
    }

    /**
     * Stored through toEntity with the "cached" argument.
     */
    private fun SupabaseAnime.toAnimeEntityCached() = toAnimeFromSupabase().toEntity("cached")

    /**
     * Remote rows carry no synopsis, so it is empty. A missing title or image becomes an empty
     * string, and missing episode counts become 0.
     */
    private fun SupabaseAnime.toAnimeFromSupabase(): Anime {
        // Genres or studios that can't be decoded fall back to an empty list instead of dropping the anime.
        val genres = try {
            genres?.let { Json.decodeFromJsonElement(ListSerializer(String.serializer()), it) } ?: emptyList()
        } catch (_: Exception) { emptyList() }

        return Anime(
            id = malId,
            title = title ?: "",
            imageUrl = mainImage ?: "",
            synopsis = "",
            score = score,
            genres = genres.toPersistentList(),
            studios = try {
                // An undecodable or absent studios value becomes an empty persistent list.
                studios?.let { Json.decodeFromJsonElement(ListSerializer(String.serializer()), it).toPersistentList() }
            } catch (_: Exception) { null } ?: persistentListOf(),
            rating = rating,
            availableEpisodes = lastChapter ?: 0,
            availableEpisodesLatino = lastChapterLatino ?: 0,
            lastEpisodeAt = lastEpisodeAt,
            trailerId = trailerId
        )
    }

    /**
     * SerialName maps properties to the snake_case columns named in the filters and in the
     * "owner_id,mal_id" conflict key.
     */
    @Serializable
    data class UserListRow(
        @SerialName("owner_id") val ownerId: String,
        @SerialName("mal_id") val malId: Int,
        val status: String,
        @SerialName("added_at") val addedAt: Long
    )

    /**
     * owner_id, anime_id, episode_number and idioma together identify a row; lastUpdated decides
     * which side wins during a sync.
     */
    @Serializable
    data class PlaybackProgressRow(
        @SerialName("owner_id") val ownerId: String,
        @SerialName("anime_id") val animeId: Int,
        @SerialName("episode_number") val episodeNumber: Int,
        val idioma: String,
        val position: Long,
        val duration: Long,
        @SerialName("last_updated") val lastUpdated: Long
    )

}
