/*
 * Drives the home screen. It turns Room category queries and repository streams into StateFlows
 * that the UI collects, refreshes from the network when created and when the user asks, and
 * preloads thumbnail images. The results of getTopAnime and getCurrentSeason are thrown away, so
 * the popular and airing lists change only through what the DAO flows emit. A shared
 * refreshCounter makes recentEpisodes emit again and featured reshuffle on each manual refresh.
 * Both refresh paths set isLoading and errorMessage.
 */
package com.example.animeapp.ui.home

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.Coil
import coil.request.ImageRequest
import com.example.animeapp.AnimeApplication
import com.example.animeapp.data.local.toAnime
import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.model.AnimePlaybackProgress
import com.example.animeapp.data.remote.AnimeRepository
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*

class HomeViewModel : ViewModel() {
    private val animeRepository = AnimeRepository()
    // Reads the application singleton, so AnimeApplication.instance must be set before this
    // ViewModel is built.
    private val animeDao = AnimeApplication.instance.database.animeDao()

    // --- 1. FLUJOS REACTIVOS DE ROOM ---
    
    val popularAnime = animeDao.getByCategoria("popular")
        .distinctUntilChanged()
        .map { entities -> entities.map { it.toAnime() }.toImmutableList() }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), persistentListOf())

    // Uses the same pipeline as popularAnime with a different category key. distinctUntilChanged
    // skips the mapping when Room sends an identical list again. WhileSubscribed(5000) keeps the
    // upstream alive for 5 s after the last collector leaves.
    val airingAnime = animeDao.getByCategoria("en_emision")
        .distinctUntilChanged()
        .map { entities -> entities.map { it.toAnime() }.toImmutableList() }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), persistentListOf())

    // The lambdas ignore the counter's value. Only its changes matter, since each increment forces
    // a new emission.
    private val refreshCounter = MutableStateFlow(0)
    val refreshCounterFlow = refreshCounter.asStateFlow()

    // Vuelve a emitir cada vez que cambia el contador de refresco
    val recentEpisodes: StateFlow<ImmutableList<Anime>> = 
        animeRepository.getRecentEpisodesStream()
            .combine(refreshCounter) { list, _ -> list.toImmutableList() }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), persistentListOf())

    // Continuar Viendo
    val continueWatching: StateFlow<ImmutableList<AnimePlaybackProgress>> =
        animeRepository.getContinueWatchingStream()
            .map { it.toImmutableList() }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), persistentListOf())

    // --- 2. ESTADOS DE UI ---
    
    private val featuredPool = MutableStateFlow<List<Anime>>(emptyList())
    // Picks up to 5 random items from the pool. A pool of 12 gives 5, and a pool of 3 gives all 3
    // in shuffled order.
    val featured: StateFlow<ImmutableList<Anime>> = combine(featuredPool, refreshCounter) { pool, _ ->
        if (pool.isEmpty()) persistentListOf()
        else pool.shuffled().take(5).toImmutableList()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), persistentListOf())

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // Null means no error to show.
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage = _errorMessage.asStateFlow()

    init {
        // Refresco inicial desde la API
        viewModelScope.launch {
            try {
                // The loading flag is raised once before the three calls run in parallel.
                _isLoading.value = true // Iniciamos carga una sola vez

                val animeTask = async { animeRepository.getTopAnime() }
                val airingTask = async { animeRepository.getCurrentSeason() }
                val poolTask = async { animeRepository.getFeaturedPool() }

                // The results are ignored. Awaiting still rethrows any failure into the catch
                // below.
                animeTask.await()
                airingTask.await()

                // The pool is only assigned after the other two calls have finished.
                featuredPool.value = poolTask.await()

                Log.d("HomeViewModel", "Home refreshed successfully from Supabase")
            } catch (e: Exception) {
                Log.e("HomeViewModel", "Background refresh failed", e)
                // The UI keeps the cached Room lists while this message is shown.
                _errorMessage.value = "Error al actualizar. Usando datos guardados."
            } finally {
                // El indicador de carga se apaga siempre
                _isLoading.value = false
            }
        }

        // PRE-FETCHING: Cargar miniaturas en caché apenas entran en Room
        viewModelScope.launch(Dispatchers.Default) {
            // combine waits until both lists have emitted once. After that, every emission from
            // either list runs the loop again.
            combine(popularAnime, airingAnime) { popular, airing -> popular + airing }
                .collect { allAnime ->
                    if (allAnime.isNotEmpty()) {
                        val context = AnimeApplication.instance
                        // Takes the first 10 items with popular ones first. For example, 8 popular
                        // and 6 airing yields all 8 popular and 2 airing.
                        allAnime.take(10).forEach { anime ->
                            if (anime.imageUrl.isNotEmpty()) {
                                // The cache keys come from the anime id, so a later request that
                                // uses the same keys can be served from the cache.
                                val request = ImageRequest.Builder(context)
                                    .data(anime.imageUrl)
                                    .memoryCacheKey("thumb_${anime.id}")
                                    .diskCacheKey("thumb_${anime.id}")
                                    .build()
                                Coil.imageLoader(context).enqueue(request)
                            }
                        }
                    }
                }
        }
    }

    // This is the public entry point for a refresh started from the UI.
    fun onRefreshRequested() {
        refreshData()
    }

    private fun refreshData() {
        viewModelScope.launch {
            delay(100)
            // The counter is bumped before the network calls. That makes recentEpisodes and
            // featured emit again right away, with featured still drawn from the old pool.
            _isLoading.value = true
            // Notificamos a Recientes y Destacados para que vuelvan a emitir
            refreshCounter.value += 1

            try {
                // All four calls run at once, and awaitAll fails as soon as any one of them fails.
                // The pool result in this list is thrown away and fetched again afterwards, and
                // that assignment reshuffles featured a second time.
                listOf(
                    async { animeRepository.getTopAnime() },
                    async { animeRepository.getCurrentSeason() },
                    async { animeRepository.refreshRecentEpisodes() },
                    async { animeRepository.getFeaturedPool() }
                ).awaitAll().also {
                    // Actualizar el pool después de los refrescos
                    featuredPool.value = animeRepository.getFeaturedPool()
                }
                Log.d("HomeViewModel", "✅ Home y Episodios Recientes refrescados con éxito.")
            } catch (e: Exception) {
                Log.e("HomeViewModel", "❌ Error en refresco manual", e)
                _errorMessage.value = "Fallo al conectar con el servidor."
            } finally {
                // Cleared after both success and failure.
                _isLoading.value = false
            }
        }
    }
}
