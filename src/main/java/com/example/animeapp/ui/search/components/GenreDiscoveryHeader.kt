/*
 * Keeps the discovery grid's title as a stored composable lambda with a grid item receiver, so a
 * lazy grid can place it as one of its items.
 */
package com.example.animeapp.ui.search.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Bloque de Header para descubrimiento (Grilla descubrir Géneros).
 */
internal val genreDiscoveryHeader : @Composable LazyGridItemScope.() -> Unit = @Composable {
    // White bold text is set over the titleMedium style, and 12 dp vertical padding separates the
    // title from nearby grid items.
    Text(text = "Explorar por Género", modifier = Modifier.padding(vertical = 12.dp), style = MaterialTheme.typography.titleMedium, color = Color.White, fontWeight = FontWeight.Bold)
}
