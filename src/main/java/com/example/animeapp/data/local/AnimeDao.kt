/*
 * Room access layer over four tables: cached anime rows grouped by category, per-owner user lists,
 * per-owner playback progress and a cache of recent anime. Reads come either as Flow streams,
 * which Room re-emits after the table changes, or as one-shot suspend calls. The four default
 * methods refreshCategoria, replaceUserListsForOwner, replacePlaybackProgressForOwner and
 * replaceRecentAnimes each delete and then insert inside one transaction, so the old and new rows
 * are swapped as one unit.
 */
package com.example.animeapp.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface AnimeDao {
    /**
     * Rows that were updated most recently come first, ordered by fechaActualizacion.
     */
    @Query("SELECT * FROM anime_table WHERE categoria = :categoria ORDER BY fechaActualizacion DESC")
    fun getByCategoria(categoria: String): Flow<List<AnimeEntity>>

    @Transaction
    @Query("""
        SELECT * FROM anime_table 
        WHERE titulo LIKE '%' || :query || '%' 
        ORDER BY score DESC
    """)
    /**
     * Matches titles that contain query anywhere, so % or _ typed into query also act as LIKE
     * wildcards; the best score comes first, and null scores sort last under DESC in SQLite.
     */
    suspend fun searchLocalAnimes(query: String): List<AnimeEntity>

    /**
     * Same filter and order as getByCategoria, but returns a single snapshot instead of a stream.
     */
    @Query("SELECT * FROM anime_table WHERE categoria = :categoria ORDER BY fechaActualizacion DESC")
    suspend fun getByCategoriaOnce(categoria: String): List<AnimeEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(animes: List<AnimeEntity>)

    /**
     * Only rows of this categoria are affected; rows in other categories are left alone whatever
     * their id.
     */
    @Query("DELETE FROM anime_table WHERE categoria = :categoria AND id NOT IN (:ids)")
    suspend fun deleteExcept(categoria: String, ids: List<Int>)

    /**
     * Example: the category holds ids 1, 2 and 3 and animes carries ids 2 and 4, so deleteExcept
     * drops 1 and 3 and insertAll replaces 2 and adds 4; because id alone is the key, a 4 stored
     * under another category is overwritten and moves here.
     */
    @Transaction
    suspend fun refreshCategoria(categoria: String, animes: List<AnimeEntity>) {
        deleteExcept(categoria, animes.map { it.id })
        insertAll(animes)
    }

    /**
     * Keeps episodes that are started but not nearly finished; with durationMs 1,440,000 the
     * cutoff is 1,296,000, so a positionMs of 1,300,000 is left out and 600,000 is kept, while a
     * durationMs of 0 keeps any positive position.
     */
    @Transaction
    @Query("""
        SELECT A.*, P.episodeNumber, P.positionMs, P.durationMs, P.actualizadoEm
        FROM anime_table AS A
        INNER JOIN playback_progress AS P ON P.animeId = A.id
        WHERE P.ownerId = :ownerId
          AND P.positionMs > 0
          AND (P.durationMs = 0 OR P.positionMs < P.durationMs * 0.9)
        ORDER BY P.actualizadoEm DESC
    """)
    fun getContinueWatching(ownerId: String): Flow<List<AnimeWithProgress>>

    @Query("SELECT * FROM user_list WHERE ownerId = :ownerId AND status = :status ORDER BY updatedAt DESC")
    fun getAnimesByStatus(ownerId: String, status: String): Flow<List<AnimeEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveToUserList(item: UserListEntity)

    @Query("SELECT * FROM user_list WHERE ownerId = :ownerId")
    suspend fun getUserListsForOwner(ownerId: String): List<UserListEntity>

    @Query("DELETE FROM user_list WHERE ownerId = :ownerId")
    suspend fun deleteUserListsForOwner(ownerId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveUserLists(items: List<UserListEntity>)

    /**
     * An empty items list simply clears the owner's lists.
     */
    @Transaction
    suspend fun replaceUserListsForOwner(ownerId: String, items: List<UserListEntity>) {
        deleteUserListsForOwner(ownerId)
        saveUserLists(items)
    }

    @Query("SELECT * FROM playback_progress WHERE ownerId = :ownerId AND animeId = :animeId AND episodeNumber = :episodeNumber AND idioma = :idioma LIMIT 1")
    suspend fun getPlaybackProgress(ownerId: String, animeId: Int, episodeNumber: Int, idioma: String): PlaybackProgressEntity?

    @Query("DELETE FROM playback_progress WHERE ownerId = :ownerId")
    suspend fun deletePlaybackProgressForOwner(ownerId: String)

    @Query("SELECT * FROM playback_progress WHERE ownerId = :ownerId")
    suspend fun getPlaybackProgressForOwner(ownerId: String): List<PlaybackProgressEntity>

    @Query("DELETE FROM user_list WHERE ownerId = :ownerId AND malId = :malId")
    suspend fun removeFromUserList(ownerId: String, malId: Int)

    /**
     * Uses the default abort strategy, so a conflicting row fails the insert instead of replacing
     * the existing one.
     */
    @Insert
    suspend fun savePlaybackProgressList(items: List<PlaybackProgressEntity>)

    /**
     * The delete runs first so the owner's old rows cannot clash with the plain insert, and a
     * failed insert rolls the delete back as well.
     */
    @Transaction
    suspend fun replacePlaybackProgressForOwner(ownerId: String, items: List<PlaybackProgressEntity>) {
        deletePlaybackProgressForOwner(ownerId)
        savePlaybackProgressList(items)
    }

    /**
     * Emits null while the anime is not in the owner's list.
     */
    @Query("SELECT status FROM user_list WHERE ownerId = :ownerId AND malId = :malId LIMIT 1")
    fun getUserListStatus(ownerId: String, malId: Int): Flow<String?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun savePlaybackProgress(progress: PlaybackProgressEntity)

    @Query("DELETE FROM playback_progress WHERE ownerId = :ownerId AND animeId = :animeId AND episodeNumber = :episodeNumber AND idioma = :idioma")
    suspend fun deletePlaybackProgress(ownerId: String, animeId: Int, episodeNumber: Int, idioma: String)

    @Query("SELECT * FROM anime_table WHERE id = :id LIMIT 1")
    suspend fun getById(id: Int): AnimeEntity?

    @Query("SELECT * FROM anime_table WHERE id IN (:ids)")
    suspend fun getAnimesByIds(ids: List<Int>): List<AnimeEntity>

    /**
     * Only the five newest rows by timestamp are emitted, even though the table can hold more.
     */
    @Query("SELECT * FROM recent_animes_cache ORDER BY timestamp DESC LIMIT 5")
    fun getRecentAnimes(): Flow<List<RecentAnimeEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecentAnimes(animes: List<RecentAnimeEntity>)

    @Query("DELETE FROM recent_animes_cache")
    suspend fun clearRecentAnimes()

    @Transaction
    suspend fun replaceRecentAnimes(animes: List<RecentAnimeEntity>) {
        // Clearing first means stale entries missing from animes do not survive the swap.
        clearRecentAnimes()
        insertRecentAnimes(animes)
    }
}
