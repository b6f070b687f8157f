/*
 * Holds the paged catalog for one category as read-only StateFlows of items and a loading flag. On
 * creation it first shows any rows stored locally for the category and then requests a page from
 * the repository. Later loadNextPage calls append pages until an empty page marks the end. Each
 * merge removes duplicates by id, and the "popular" category is kept sorted by score.
 */
package com.example.animeapp.ui.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.animeapp.AnimeApplication
import com.example.animeapp.data.local.toAnime
import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.remote.AnimeRepository
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CategoryViewModel(private val category: String) : ViewModel() {

    private val repository = AnimeRepository()

    // Lectura local de la Biblioteca para la categoría
    private val animeDao = AnimeApplication.instance.database.animeDao()

    private val _items = MutableStateFlow<ImmutableList<Anime>>(persistentListOf())
    val items = _items.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    /**
     * This is the next page to request. It starts at 1, jumps to 2 when local rows exist, and
     * advances only after a non-empty page.
     */
    private var _page = 1
    private var _isLastPage = false

    init {
        viewModelScope.launch {
            // Lectura primero de la categoría en la "DB" local de Biblioteca.
            try {
                val localCatalog = animeDao.getByCategoriaOnce(category)
                if (localCatalog.isNotEmpty()) {
                    _items.value = localCatalog
                        .map { it.toAnime() }
                        .toImmutableList()
                    _page = 2 // Con datos locales, saltamos directo a la página 2 del Backend
                }
            } catch (e: Exception) {
                // Si falla la lectura local se sigue solo con el Backend
            }

            // Luego pedir la siguiente página al Backend
            loadNextPage()
        }
    }

    fun loadNextPage() {
        if (_isLoading.value || _isLastPage) return

        viewModelScope.launch {
            _isLoading.value = true
            // A failed request leaves the items, page and last-page flag unchanged, so the next
            // call asks for the same page again.
            repository.getCatalogPage(category, _page).onSuccess { nuevos ->
                if (nuevos.isEmpty()) {
                    _isLastPage = true
                } else {
                    // Merge atómico sin duplicados por id
                    _items.update { listaActual ->
                        val combined = listaActual + nuevos
                        // distinctBy keeps the first occurrence, so items already shown win over
                        // incoming ones with the same id; for example, [A, B] merged with [B', C]
                        // gives [A, B, C].
                        val uniqueList = combined.distinctBy { it.id }.let { distinctList ->
                            if (category == "popular") {
                                // A null score counts as 0.0, so unscored entries sink to the end,
                                // and the whole merged list is sorted again on every page.
                                distinctList.sortedByDescending { it.score ?: 0.0 }
                            } else {
                                distinctList
                            }
                        }
                        uniqueList.toImmutableList()
                    }
                    _page++
                }
            }
            // Clearing the flag after either outcome lets loadNextPage accept a new request.
            _isLoading.value = false
        }
    }

    /**
     * The default provider cannot pass constructor arguments, so this factory supplies the
     * category string.
     */
    class Factory(private val category: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CategoryViewModel(category) as T
        }
    }
}
