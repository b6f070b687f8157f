/*
 * Runs catalogue searches for the search screen. The UI writes searchQuery and selectedGenre, one
 * collector turns each change into a search, and a start-up call fills the genre list. results
 * stays null while both inputs are empty, and isLoading is true only while a search runs.
 */
package com.example.animeapp.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.remote.AnimeRepository
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/** Catalogue search by title or by genre (a genre wins, see searchInCatalog). */
@OptIn(FlowPreview::class)
class SearchViewModel : ViewModel() {
    private val repository = AnimeRepository()

    val searchQuery = MutableStateFlow("")
    val selectedGenre = MutableStateFlow<String?>(null)

    // null until a search has run, so the empty text shows only for a search without results.
    private val _results = MutableStateFlow<ImmutableList<Anime>?>(null)
    val results = _results.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    // The genres of the sheet are those the catalogue rows carry.
    private val _genres = MutableStateFlow<List<String>>(emptyList())
    val genres = _genres.asStateFlow()

    init {
        viewModelScope.launch {
            // A failed load leaves the genre list empty.
            _genres.value = repository.searchInCatalog().getOrDefault(emptyList()).flatMap { it.genres }.distinct().sorted()
        }
        viewModelScope.launch {
            // Only the query is debounced, so a genre change searches at once. collectLatest
            // cancels an unfinished search on new input, so keystrokes typed within 300 ms of each
            // other run one search.
            combine(searchQuery.debounce(300), selectedGenre) { query, genre -> query to genre }.collectLatest { (query, genre) ->
                if (query.isBlank() && genre == null) {
                    _results.value = null
                    _isLoading.value = false
                    return@collectLatest
                }
                _isLoading.value = true
                // A failed search becomes an empty list, so an error shows the same as no results.
                _results.value = repository.searchInCatalog(query.trim(), genre).getOrDefault(emptyList()).toImmutableList()
                _isLoading.value = false
            }
        }
    }
}
