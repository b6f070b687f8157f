/*
 * Renders a search screen driven by SearchViewModel's flows. The query, selected genre, results,
 * loading flag and genre list are collected as state, and user actions write straight back into
 * the view model's query and genre. The grid shows a spinner while loading, a not-found message
 * for an empty result list, and otherwise one card per anime. Genre choices from both the filter
 * sheet and initialGenre go through one remembered callback.
 */
package com.example.animeapp.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.animeapp.ui.home.components.AnimeCard
import com.example.animeapp.ui.player.DispatchLambda
import com.example.animeapp.ui.search.components.GenreFilterSheet

/**
 * Top-level composable lambdas are created once, so the field and grid receive the same instances
 * on every recomposition.
 */
private val searchPrompt = @Composable {
    Text(text = "¿Qué anime buscas?", color = Color.Gray, fontSize = 14.sp)
}

private val searchIconContent = @Composable {
    Icon(Icons.Filled.Search, null, tint = Color.Gray)
}

private val clearIconContent = @Composable {
    Icon(Icons.Filled.Clear, "Limpiar", tint = Color.White) 
}

/**
 * Typed as LazyGridItemScope extensions so they can be passed directly as grid item content.
 */
private val loadingIndicatorContent: @Composable LazyGridItemScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(30.dp), strokeWidth = 2.dp)
    }
}

private val emptyResultsContent: @Composable LazyGridItemScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxSize().padding(top = 64.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Filled.Search, null, modifier = Modifier.size(64.dp), tint = Color.DarkGray)
        Spacer(modifier = Modifier.height(16.dp))
         Text(text = "No se encontró en nuestro catálogo", color = Color.Gray, fontWeight = FontWeight.Medium)
    }
}

/** Title field, genre sheet and a 3-column results grid; initialGenre (from a genre chip) applies once. */
@Composable
fun SearchScreen(initialGenre: String?, onAnimeClick: (Int) -> Unit, viewModel: SearchViewModel) {
    // Lifecycle-aware collection stops reading the flows while the screen is below the STARTED
    // state.
    val query by viewModel.searchQuery.collectAsStateWithLifecycle()
    val genre by viewModel.selectedGenre.collectAsStateWithLifecycle()
    val results by viewModel.results.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val genres by viewModel.genres.collectAsStateWithLifecycle()
    // Sheet visibility is local UI state and is not kept in the view model.
    var showGenres by remember { mutableStateOf(false) }
    // Remembered per viewModel, so the LaunchedEffect and the sheet share one stable callback
    // instead of a new lambda on each recomposition.
    val onGenreSelected: (String?) -> Unit = remember(viewModel) { { DispatchLambda(1, viewModel)(it) } }
    // Keyed on initialGenre, so a genre is applied once per distinct value rather than on every
    // recomposition, and a null value applies nothing.
    LaunchedEffect(initialGenre) { if (initialGenre != null) onGenreSelected(initialGenre) }

    Column(modifier = Modifier.fillMaxSize().background(Color.Black).padding(horizontal = 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(vertical = 8.dp)) {
            // Typing replaces the query and clears any selected genre. The clear button only
            // empties the query and appears only while there is text.
            OutlinedTextField(
                value = query,
                onValueChange = { viewModel.searchQuery.value = it; viewModel.selectedGenre.value = null },
                modifier = Modifier.weight(1f),
                placeholder = searchPrompt,
                leadingIcon = searchIconContent,
                trailingIcon = if (query.isNotEmpty()) { { IconButton(onClick = { viewModel.searchQuery.value = "" }, content = clearIconContent) } } else null,
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color.White, unfocusedTextColor = Color.White)
            )
            IconButton(onClick = { showGenres = true }) {
                // The filter icon turns the primary color while a genre is selected.
                Icon(Icons.Filled.FilterList, "Géneros", tint = if (genre != null) MaterialTheme.colorScheme.primary else Color.White)
            }
        }
        // The active genre label appears only when genre is non-null.
        genre?.let { Text(text = it, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Medium, modifier = Modifier.padding(bottom = 8.dp)) }
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Loading takes priority over any results. A null results list is not treated as
            // empty: it falls to the last branch, where orEmpty yields no cards and the grid stays
            // blank. An empty list shows the not-found message instead.
            if (isLoading) {
                // GridItemSpan(maxLineSpan) stretches this single item across all 3 columns.
                item(span = { GridItemSpan(maxLineSpan) }, content = loadingIndicatorContent)
            } else if (results?.isEmpty() == true) {
                item(span = { GridItemSpan(maxLineSpan) }, content = emptyResultsContent)
            } else {
                // Items are keyed by anime id, which Compose requires to be unique within results,
                // and a tap reports that id to onAnimeClick.
                items(results.orEmpty(), key = { it.id }) { anime -> AnimeCard(anime, { onAnimeClick(anime.id) }, modifier = Modifier.fillMaxWidth()) }
            }
        }
    }
    // The sheet is composed after the Column and receives the current genres and genre. Its
    // dismiss lambda hides it by resetting showGenres.
    if (showGenres) {
        GenreFilterSheet(genres, genre, onGenreSelected) { showGenres = false }
    }
}
