package com.example.animeapp.ui.search.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Espacio final de 24 dp en la grilla de descubrimiento.
internal val genreDiscoveryBottomSpacer : @Composable LazyGridItemScope.() -> Unit = @Composable {
    // Runs in LazyGridItemScope, so this spacer is itself a grid item; its 24 dp goes through
    // Modifier.height.
    Spacer(Modifier.height(24.dp))
}
