/*
 * Reads the shared anime catalogue from the Supabase table animes_global, turns its rows into
 * Anime models, and keeps user-owned data (playback progress and list status) in the local Room
 * database under an owner id. Catalogue reads build Anime alike: missing text falls back to empty
 * strings, missing episode counts to 0, and the JSON genre and studio columns are decoded into
 * immutable lists. Some reads also hand their rows to cache helpers. The reactive streams restart
 * whenever ownerIdFlow switches between the guest id and a signed-in user id. Progress and list
 * writes go to Room first and are then handed to SyncManager with the same owner.
 */
package com.example.animeapp.data.remote

import android.util.Log
import com.example.animeapp.AnimeApplication
import com.example.animeapp.data.local.AnimeDao
import com.example.animeapp.data.local.PlaybackProgressEntity
import com.example.animeapp.data.local.UserListEntity
import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.model.AnimePlaybackProgress
import com.example.animeapp.data.model.AnimeRelation
import com.google.mlkit.nl.translate.Translator
import io.github.jan.supabase.gotrue.SessionStatus
import io.github.jan.supabase.gotrue.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.query.filter.FilterOperator
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.Serializable
import io.ktor.client.statement.bodyAsText

class AnimeRepository {
    /**
     * Taken from the application singleton when the repository is built, so
     * AnimeApplication.instance and its database must be ready before any AnimeRepository is
     * constructed.
     */
    internal val animeDao: AnimeDao = AnimeApplication.instance.database.animeDao()

    /**
     * Flow reactivo con el ownerId actual. Emite "guest" cuando no hay sesión
     * y el UUID real cuando el usuario inicia sesión.
     */
    val ownerIdFlow: Flow<String> = SupabaseClient.client.auth.sessionStatus
        .map { status ->
            if (status is SessionStatus.Authenticated) status.session.user?.id ?: LOCAL_OWNER else LOCAL_OWNER
        }
        .distinctUntilChanged()

    // -------------------------------------------------------------------------
    // SUPABASE API: LEER CATÁLOGO
    // -------------------------------------------------------------------------

    suspend fun getTopAnime(page: Int = 1): Result<List<Anime>> {
        // Failures from the query, the decoding or the page-1 cache write are all caught below and
        // returned as Result.failure rather than thrown.
        return try {
            val response = SupabaseClient.client
                .from("animes_global")
                .select {
                    order("score", order = Order.DESCENDING)
                    // range is inclusive on both ends, so 0..19 asks for the 20 highest-scored
                    // rows.
                    range(0L, 19L)
                }

            // A row that cannot be decoded into SupabaseAnime makes the whole call end in
            // Result.failure.
            val jsonList = response.decodeList<SupabaseAnime>()

            val mappedList = jsonList.map { dto ->
                val genresList = dto.genres?.let { 
                    // A genres value that is not a JSON array of strings becomes an empty list
                    // instead of failing the request.
                    try { Json.decodeFromJsonElement(ListSerializer(String.serializer()), it) } catch (e: Exception) { emptyList<String>() }
                } ?: emptyList()

                // Studios are decoded without a local guard, so a malformed studios value throws
                // and the outer catch turns the whole page into a failure.
                Anime(
                    id = dto.malId,
                    title = dto.title ?: "",
                    imageUrl = dto.mainImage ?: "",
                    score = dto.score,
                    trailerId = dto.trailerId,
                    availableEpisodes = dto.lastChapter?.toInt() ?: 0,
                    availableEpisodesLatino = dto.lastChapterLatino?.toInt() ?: 0,
                    lastEpisodeAt = dto.lastEpisodeAt,
                    genres = genresList.toImmutableList(),
                    studios = dto.studios?.let { Json.decodeFromJsonElement(ListSerializer(String.serializer()), it).toImmutableList() } ?: persistentListOf(),
                    rating = dto.rating
                )
            }

            // Guardar página 1 en cache local
            if (page == 1) refreshTopAnime(mappedList)

            // The mapped list is returned for any page; only page 1 is also written to the cache.
            Result.success(mappedList)
        } catch (e: Exception) {
            Log.e("AnimeRepository", "Error cargando populares de Supabase", e)
            Result.failure(e)
        }
    }

    suspend fun getCurrentSeason(page: Int = 1): Result<List<Anime>> {
        return try {
            val response = SupabaseClient.client
                .from("animes_global")
                .select {
                    filter {
                        // eq compares the whole string, accent included, so only rows whose status
                        // is exactly "En emisión" match.
                        eq("status", "En emisión")
                    }
                    order("release_date", order = Order.DESCENDING)
                    range(0L, 19L)
                }

            val jsonList = response.decodeList<SupabaseAnime>()

            val mappedList = jsonList.map { dto ->
                val genresList = dto.genres?.let { 
                    try { Json.decodeFromJsonElement(ListSerializer(String.serializer()), it) } catch (e: Exception) { emptyList<String>() }
                } ?: emptyList()

                Anime(
                    id = dto.malId,
                    title = dto.title ?: "",
                    imageUrl = dto.mainImage ?: "",
                    score = dto.score,
                    trailerId = dto.trailerId,
                    availableEpisodes = dto.lastChapter?.toInt() ?: 0,
                    availableEpisodesLatino = dto.lastChapterLatino?.toInt() ?: 0,
                    lastEpisodeAt = dto.lastEpisodeAt,
                    genres = genresList.toImmutableList(),
                    studios = dto.studios?.let { Json.decodeFromJsonElement(ListSerializer(String.serializer()), it).toImmutableList() } ?: persistentListOf(),
                    rating = dto.rating
                )
            }

            // Guardar página 1 en cache local
            if (page == 1) withContext(Dispatchers.IO, CurrentSeasonRefresher(this, mappedList))

            // For page 1 the cache write runs on Dispatchers.IO through CurrentSeasonRefresher and
            // completes before this line, so a failing write makes the call return a failure.
            Result.success(mappedList)
        } catch (e: Exception) {
            Log.e("AnimeRepository", "Error cargando emisión de Supabase", e)
            Result.failure(e)
        }
    }

    suspend fun getFeaturedPool(): List<Anime> {
        return try {
            val response = SupabaseClient.client
                .from("animes_global")
                .select(columns = Columns.list("mal_id", "title_original", "main_image", "score", "last_chapter", "last_chapter_latino", "genres", "trailer_id")) {
                    filter {
                        eq("status", "En emisión")
                    }
                    order("release_date", order = Order.DESCENDING)
                    // At most 50 airing titles, newest release first.
                    limit(50)
                }

            val jsonList = response.decodeList<SupabaseAnime>()
            jsonList.map { dto ->
                val genresList = dto.genres?.let { 
                    try { Json.decodeFromJsonElement(ListSerializer(String.serializer()), it) } catch (e: Exception) { emptyList<String>() }
                } ?: emptyList()

                Anime(
                    id = dto.malId,
                    title = dto.title ?: "",
                    imageUrl = dto.mainImage ?: "",
                    score = dto.score,
                    genres = genresList.toImmutableList(),
                    availableEpisodes = dto.lastChapter?.toInt() ?: 0,
                    availableEpisodesLatino = dto.lastChapterLatino?.toInt() ?: 0,
                    trailerId = dto.trailerId
                )
            }
        } catch (e: Exception) {
            // Any error yields an empty list with nothing logged, so callers cannot tell a failure
            // from an empty pool.
            emptyList()
        }
    }

    suspend fun searchAnime(query: String, page: Int = 1): Result<List<Anime>> {
        // Only the query is passed on and genre stays null, so this is always a title search.
        return searchInCatalog(query)
    }

    suspend fun searchInCatalog(query: String = "", genre: String? = null): Result<List<Anime>> {
        return try {
            val response = SupabaseClient.client
                .from("animes_global")
                .select {
                    filter {
                        // genre takes precedence: when it is set, the query text is ignored, and
                        // when genre is null and the query is blank, no filter is added at all.
                        if (genre != null) {
                            // Buscamos animes que contengan el género dentro de su lista JSON
                            val genreJson = "[\"$genre\"]"
                            // CS is the PostgREST contains operator on the JSON column. For genre
                            // Acción the value is ["Acción"], which matches rows whose genres
                            // array includes that entry.
                            filter("genres", FilterOperator.CS, genreJson)
                        } else if (query.isNotBlank()) {
                            // Coincidencia parcial sin distinguir mayúsculas
                            ilike("title_original", "%$query%")
                        }
                    }
                }

            val jsonList = response.decodeList<SupabaseAnime>()
            
            Log.d("AnimeRepository", "🔍 [CATÁLOGO] Búsqueda finalizada. Encontrados: ${jsonList.size} animes.")
            
            val mappedList = jsonList.map { dto ->
                val genresList = dto.genres?.let { 
                    try { Json.decodeFromJsonElement(ListSerializer(String.serializer()), it) } catch (e: Exception) { emptyList<String>() }
                } ?: emptyList()

                Anime(
                    id = dto.malId,
                    title = dto.title ?: "",
                    imageUrl = dto.mainImage ?: "",
                    score = dto.score,
                    genres = genresList.toImmutableList(),
                    studios = dto.studios?.let { Json.decodeFromJsonElement(ListSerializer(String.serializer()), it).toImmutableList() } ?: persistentListOf(),
                    rating = dto.rating,
                    availableEpisodes = dto.lastChapter?.toInt() ?: 0,
                    availableEpisodesLatino = dto.lastChapterLatino?.toInt() ?: 0,
                    lastEpisodeAt = dto.lastEpisodeAt,
                    trailerId = dto.trailerId
                )
            }

            Result.success(mappedList)
        } catch (e: Exception) {
            Log.e("AnimeRepository", "Error buscando en catálogo", e)
            Result.failure(e)
        }
    }

    suspend fun getCatalogPage(categoryId: String, page: Int, pageSize: Int = 20): Result<List<Anime>> {
        return try {
            // Supabase paging is 0-indexed: range(start, end)
            val from = (page - 1) * pageSize
            // Pages start at 1. With size 20, page 1 gives rows 0..19 and page 3 gives 40..59,
            // both inclusive. Page 0 or below gives a negative start.
            val to = from + pageSize - 1

            val response = SupabaseClient.client
                .from("animes_global")
                .select {
                    filter {
                        // Any categoryId other than "en_emision" leaves the rows unfiltered.
                        if (categoryId == "en_emision") {
                            eq("status", "En emisión")
                        }
                    }
                    
                    // Only "popular" sorts by score; every other id, including "en_emision", sorts
                    // by newest release_date.
                    if (categoryId == "popular") {
                        order("score", order = Order.DESCENDING)
                    } else {
                        order("release_date", order = Order.DESCENDING)
                    }
                    
                    range(from.toLong(), to.toLong())
                }

            val jsonList = response.decodeList<SupabaseAnime>()

            Result.success(jsonList.map { dto ->
                val genresList = dto.genres?.let { 
                    try { Json.decodeFromJsonElement(ListSerializer(String.serializer()), it) } catch (e: Exception) { emptyList<String>() }
                } ?: emptyList()

                Anime(
                    id = dto.malId,
                    title = dto.title ?: "",
                    imageUrl = dto.mainImage ?: "",
                    score = dto.score,
                    genres = genresList.toImmutableList(),
                    studios = dto.studios?.let { Json.decodeFromJsonElement(ListSerializer(String.serializer()), it).toImmutableList() } ?: persistentListOf(),
                    rating = dto.rating,
                    availableEpisodes = dto.lastChapter?.toInt() ?: 0,
                    availableEpisodesLatino = dto.lastChapterLatino?.toInt() ?: 0,
                    lastEpisodeAt = dto.lastEpisodeAt,
                    trailerId = dto.trailerId
                )
            })
        } catch (e: Exception) {
            Log.e("AnimeRepository", "Error cargando página $page del catálogo", e)
            Result.failure(e)
        }
    }

    // FLUJOS PARA ROOM: BASE DE DATOS LOCAL
    fun getRecentEpisodesStream(): Flow<List<Anime>> {
        // Each collection starts its own channelFlow and hands this repository to
        // syncRecentEpisodes, which sends whatever the stream emits.
        return channelFlow { syncRecentEpisodes(this@AnimeRepository) }
    }

    /** Actualiza estrictamente los últimos 20 episodios usando la columna last_episode_at. */
    suspend fun refreshRecentEpisodes() {
        try {
            val response = SupabaseClient.client
                .from("animes_global")
                .select {
                    filter {
                        // filterNot with IS null keeps only rows whose last_episode_at is set, so
                        // the 20 rows are the most recently updated titles.
                        filterNot("last_episode_at", FilterOperator.IS, "null")
                    }
                    order("last_episode_at", order = Order.DESCENDING)
                    limit(20)
                }
            
            val jsonList = response.decodeList<SupabaseAnime>()
            // Each timestamp is normalised from the form "YYYY-MM-DD hh:mm:ss+00" to
            // "YYYY-MM-DDThh:mm:ss+00:00": the space becomes T and a bare +00 offset gains ":00".
            // Other offsets are left as they are.
            val mappedList = jsonList.map { dto ->
                val cleanDate = (dto.lastEpisodeAt ?: "").replace(" ", "T").let {
                    if (it.endsWith("+00")) "$it:00" else it
                }
                
                Anime(
                    id = dto.malId,
                    title = dto.title ?: "",
                    imageUrl = dto.mainImage ?: "",
                    score = dto.score,
                    availableEpisodes = dto.lastChapter?.toInt() ?: 0,
                    availableEpisodesLatino = dto.lastChapterLatino?.toInt() ?: 0,
                    lastEpisodeAt = cleanDate,
                    trailerId = dto.trailerId
                )
            }
            
            // Guardamos los episodios en la cache local
            replaceRecentEpisodes(mappedList)
            Log.d("AnimeRepository", "✅ Episodios recientes actualizados manualmente.")
        } catch (e: Exception) {
            // Errors are only logged and not rethrown, so callers get no signal that the refresh
            // failed.
            Log.e("AnimeRepository", "❌ Error refrescando episodios recientes", e)
        }
    }

    /**
     * transformLatest restarts emitAnimesByStatus for each new owner id and cancels the previous
     * owner's work, so a login or logout does not mix two owners' lists. The upstream runs on
     * Dispatchers.Default.
     */
    fun getAnimesByListStatus(status: String): Flow<List<Anime>> =
        AnimesByListStatusFlow(ownerIdFlow.transformLatest { ownerId -> emitAnimesByStatus(this, ownerId, status) }).flowOn(Dispatchers.Default)

    /**
     * Each collector gets its own channelFlow run, into which produceAnimeStream sends values,
     * with id and localAnime passed through to it.
     */
    fun getAnimeStream(id: Int, translator: Translator? = null, localAnime: Anime? = null): Flow<Anime> = channelFlow {
        // Local anime (or a placeholder) first, then the Supabase merge, then the cache write.
        produceAnimeStream(this@AnimeRepository, localAnime, id)
    }

    /**
     * Merges a Supabase row into the detail state without discarding what is already shown.
     * Relations are decoded before update, outside its lambda, because update may rerun that
     * lambda on contention.
     */
    internal fun updateMasterWithSupabase(masterState: MutableStateFlow<Anime>, data: SupabaseAnime) {
        val decodedRelations = data.relationsJson?.let {
            try {
                val jsonString = it.toString()
                // The format is chosen by a substring test on the serialized JSON, so any quoted
                // "entry" text anywhere selects the object format.
                if (jsonString.contains("\"entry\"")) {
                    // Formato con objetos "entry": solo precuelas y secuelas
                    val entryRelations = Json.decodeFromJsonElement(ListSerializer(RemoteRelation.serializer()), it)
                    // Only Prequel and Sequel are kept. A relation can hold several entries, and
                    // flatMap yields one AnimeRelation per entry, with an image URL built from
                    // that entry's id.
                    entryRelations.filter { r -> r.relation == "Prequel" || r.relation == "Sequel" }
                        .flatMap { r ->
                            r.entry?.map { entry ->
                                AnimeRelation(
                                    id = entry.malId,
                                    title = entry.name ?: "",
                                    type = r.relation ?: "",
                                    imageUrl = "https://cdn.myanimelist.net/images/anime/10/${entry.malId}.jpg"
                                )
                            } ?: emptyList()
                        }
                } else {
                    // Formato de listas planas: [id, nombre, tipo, imagen?]
                    val list = Json.decodeFromJsonElement(ListSerializer(ListSerializer(String.serializer())), it)
                    // Each inner list needs at least three items and a numeric first item; a
                    // shorter list or a non-numeric id throws, and the catch below then drops
                    // every relation for this row. A non-blank fourth item is used as the image;
                    // otherwise a URL is built from the id.
                    list.map { r -> 
                        val idValue = r[0].toInt()
                        AnimeRelation(idValue, r[1], r[2], if (r.size > 3 && r[3].isNotBlank()) r[3] else "https://cdn.myanimelist.net/images/anime/10/$idValue.jpg") 
                    }
                }
            } catch (e: Exception) {
                Log.e("AnimeRepository", "⚠️ Error decodificando relations_json: ${e.message}")
                // Returning null makes the update below keep the current relations.
                null
            }
        }

        // Title is replaced only while it still holds "Cargando...", and image and synopsis only
        // while blank, so values already shown are kept. Episode counts, trailer, studios and
        // rating take the server value whenever it is non-null. Example: title "Cargando..." with
        // a null data.title stays "Cargando...".
        masterState.update { current ->
            current.copy(
                title = if (current.title == "Cargando...") data.title ?: current.title else current.title,
                imageUrl = if (current.imageUrl.isBlank()) data.mainImage ?: current.imageUrl else current.imageUrl,
                synopsis = if (current.synopsis.isBlank()) data.synopsisEs ?: "" else current.synopsis,
                availableEpisodes = data.lastChapter?.toInt() ?: current.availableEpisodes,
                availableEpisodesLatino = data.lastChapterLatino?.toInt() ?: current.availableEpisodesLatino,
                trailerId = data.trailerId ?: current.trailerId,
                studios = data.studios?.let { 
                    // Unlike relations, studios are decoded without a catch, so a malformed value
                    // throws out of update and out of this method.
                    Json.decodeFromJsonElement(ListSerializer(String.serializer()), it).toImmutableList() 
                } ?: current.studios,
                rating = data.rating ?: current.rating,
                relations = if (!decodedRelations.isNullOrEmpty() && decodedRelations.any { it.imageUrl.isNotBlank() || it.id > 0 }) {
                    decodedRelations.toImmutableList()
                } else current.relations
            )
        }
    }

    /**
     * Like the list-status stream, each new owner id cancels the previous collection, and the
     * upstream runs on Dispatchers.Default.
     */
    fun getContinueWatchingStream(): Flow<List<AnimePlaybackProgress>> =
        ContinueWatchingFlow(ownerIdFlow.transformLatest(ContinueWatchingFlatMapLatest(this)))
            .flowOn(Dispatchers.Default)

    /**
     * Retorna el ownerId actual de forma síncrona (para operaciones puntuales).
     * Los Flows usan ownerIdFlow para reaccionar automáticamente al login/logout.
     */
    private fun currentOwnerId(): String =
        SupabaseClient.client.auth.currentUserOrNull()?.id ?: LOCAL_OWNER

    suspend fun savePlaybackProgress(animeId: Int, episode: Int, idioma: String, position: Long, duration: Long) {
        withContext(Dispatchers.IO) {
            try {
                // The owner is read once, so the Room row and the pushed copy carry the same id
                // even if the session changes in between.
                val owner = currentOwnerId()
                val entity = PlaybackProgressEntity(
                    ownerId = owner,
                    animeId = animeId,
                    episodeNumber = episode,
                    idioma = idioma,
                    position = position,
                    duration = duration
                )
                // Room is written before the push, so local progress is kept even if SyncManager
                // then throws, while a Room failure skips the push. Either way the error is only
                // logged.
                animeDao.savePlaybackProgress(entity)
                SyncManager.pushPlaybackProgress(owner, entity)
            } catch (e: Exception) {
                Log.e("AnimeRepository", "Error guardando progreso", e)
            }
        }
    }

    suspend fun getPlaybackProgress(animeId: Int, episode: Int, idioma: String): Long {
        return withContext(Dispatchers.IO) {
            try {
                // A missing row and any error both give 0L, so the result cannot tell the two
                // apart.
                animeDao.getPlaybackProgress(currentOwnerId(), animeId, episode, idioma)?.position ?: 0L
            } catch (e: Exception) {
                0L
            }
        }
    }

    suspend fun deletePlaybackProgress(animeId: Int, episode: Int, idioma: String) {
        withContext(Dispatchers.IO) {
            try {
                val owner = currentOwnerId()
                // The local row is removed before the remote delete, so a failing push still
                // leaves it deleted locally.
                animeDao.deletePlaybackProgress(owner, animeId, episode, idioma)
                SyncManager.deletePlaybackProgress(owner, animeId, episode, idioma)
            } catch (e: Exception) {
                Log.e("AnimeRepository", "Error borrando progreso", e)
            }
        }
    }

    /**
     * flatMapLatest drops the previous owner's DAO stream and switches to the new owner's, so
     * after login or logout only the current owner's status is emitted.
     */
    fun getUserListStatusStream(malId: Int): Flow<String?> =
        ownerIdFlow.flatMapLatest { ownerId ->
            animeDao.getUserListStatus(ownerId, malId)
        }

    suspend fun toggleUserListStatus(malId: Int, status: String?) {
        withContext(Dispatchers.IO) {
            try {
                val owner = currentOwnerId()
                // A null status means removal, and the same null is passed on to SyncManager.
                if (status == null) {
                    animeDao.removeFromUserList(owner, malId)
                } else {
                    val entity = UserListEntity(
                        ownerId = owner,
                        malId = malId,
                        status = status
                    )
                    animeDao.saveToUserList(entity)
                }
                SyncManager.pushUserListStatus(owner, malId, status)
            } catch (e: Exception) {
                Log.e("AnimeRepository", "Error actualizando lista de usuario", e)
            }
        }
    }
    
    // Bases of the streaming servers, each ending in "/"; settings that default to this machine.
    suspend fun getWebServerUrl(): String? = System.getProperty("animeapp.web.url", "http://127.0.0.1:54322/")

    fun getApiBaseUrl(): String = System.getProperty("animeapp.api.url", "http://127.0.0.1:54322/")

    fun getStreamUrl(key: String): String = System.getProperty("animeapp.stream.url", "http://127.0.0.1:54322/")

    /**
     * Fetches url with the Supabase client's HTTP client on Dispatchers.IO and decodes the body,
     * ignoring unknown keys. A missing sub or latino key becomes an empty list. Network and decode
     * errors are not caught here and reach the caller.
     */
    suspend fun getQualitiesMultiLang(url: String): QualitiesMultiLang =
        withContext(Dispatchers.IO) { Json { ignoreUnknownKeys = true }.decodeFromString(SupabaseClient.client.httpClient.get(url).bodyAsText()) }

    /** Qualities offered per language by the qualities lookup. */
    @Serializable
    data class QualitiesMultiLang(val sub: List<String> = emptyList(), val latino: List<String> = emptyList())

    /**
     * LOCAL_OWNER is the fallback in both ownerIdFlow and currentOwnerId, so guest reads and
     * writes share one key.
     */
    companion object {
        /** Identificador de "sin sesión" para cualquier registro local. */
        const val LOCAL_OWNER = "guest"
    }
}
