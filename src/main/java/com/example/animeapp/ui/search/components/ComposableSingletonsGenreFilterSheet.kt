/*
 * Holds a stored composable lambda for a bottom sheet's drag handle, which draws the Material 3
 * stock handle.
 */
package com.example.animeapp.ui.search.components

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Arrastrador visual de la hoja (Drag handle).
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val genreFilterSheetDragHandle : @Composable () -> Unit = @Composable {
    // Only the color is overridden; size and shape keep the library defaults.
    BottomSheetDefaults.DragHandle(color = Color.DarkGray)
}
