/*
 * Screen for one category. items and isLoading are collected from the ViewModel and passed on both
 * to the grid content and to the nearEnd check, which helper classes compute. The LaunchedEffect
 * then calls loadNextPage whenever nearEnd turns true. The Scaffold's inner padding goes to the
 * grid, so the top bar never covers the first row.
 */
package com.example.animeapp.ui.category

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.animeapp.ui.auth.AuthMultiAction

/** Paged 3-column grid of one category; the next page loads when the grid nears its end. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoryListScreen(categoryId: String, title: String, onBack: () -> Unit, onAnimeClick: (Int) -> Unit) {
    // Keying on categoryId gives each category its own ViewModel and paging state on the same
    // owner. Without the key, a second category would reuse the first one's instance.
    val viewModel: CategoryViewModel = viewModel(key = categoryId, factory = CategoryViewModel.Factory(categoryId))
    // The collected states are mutable states underneath, as the grid content reads them.
    val items = viewModel.items.collectAsStateWithLifecycle() as MutableState<Any?>
    val isLoading = viewModel.isLoading.collectAsStateWithLifecycle() as MutableState<Any?>
    val gridState = rememberLazyGridState()
    // derivedStateOf recomputes when the states read inside it change, but it notifies readers
    // only when the Boolean result flips. Because of this, scrolling does not restart the effect
    // below on every frame.
    val nearEnd by remember { derivedStateOf { AuthMultiAction(gridState, 1, isLoading).invoke() as Boolean } }
    // The effect loads only on the true side. If nearEnd stays true after a page arrives, no
    // further load is requested until it goes false and true again.
    LaunchedEffect(nearEnd) { if (nearEnd) viewModel.loadNextPage() }

    Scaffold(
        containerColor = Color.Black,
        topBar = {
            TopAppBar(
                title = { Text(title, color = Color.White) },
                navigationIcon = { IconButton(onClick = onBack, content = CategoryListScreenLambdas.backIcon) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Black)
            )
        }
    ) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            state = gridState,
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) { CategoryScreenLambda2(items, isLoading, onAnimeClick, categoryId, 0)(this) }
    }
}
