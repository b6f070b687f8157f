/*
 * Shows genre choices in a modal bottom sheet as a two-column grid of filter chips, with a clear
 * entry that means no genre. The selected chip is the one equal to selectedGenre, or the clear
 * chip when it is null. Choosing a genre calls onGenreSelected and then onDismiss, so the caller
 * updates its filter and then closes the sheet.
 */
package com.example.animeapp.ui.search.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.animeapp.ui.auth.AuthMultiAction

/** Sheet of genre chips; picking one (or "Todos" to clear) closes it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GenreFilterSheet(genres: List<String>, selectedGenre: String?, onGenreSelected: (String?) -> Unit, onDismiss: () -> Unit) {
    // Swiping the sheet down or tapping outside it calls onDismiss alone, leaving the selection
    // unchanged.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Color(0xFF121212), dragHandle = genreFilterSheetDragHandle) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = GenreFilterGrid(selectedGenre, genres, onDismiss, onGenreSelected)
        )
    }
}

/** The clear entry: no genre. */
@Composable
fun GenreFilterSheetHeader(selected: String?, onDismiss: () -> Unit, onGenreSelected: (String?) -> Unit) {
    FilterChip(selected = selected == null, onClick = { AuthMultiAction(onGenreSelected, 5, onDismiss).invoke() }, label = { Text("Todos") }, modifier = Modifier.fillMaxWidth())
}

@Composable
fun GenreFilterGridItem(selected: String?, genre: String, onDismiss: () -> Unit, onGenreSelected: (String?) -> Unit) {
    // onGenreSelected runs before onDismiss, so the new genre is set before the sheet goes.
    // Tapping the chip that is already selected sends the same genre again.
    FilterChip(selected = genre == selected, onClick = { onGenreSelected(genre); onDismiss() }, label = { Text(genre) }, modifier = Modifier.fillMaxWidth())
}
