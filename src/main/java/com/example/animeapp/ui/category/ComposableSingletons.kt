/*
 * Keeps the category screen's shared composable lambdas as properties of one object, so each is
 * built once and reused. It holds a white back-arrow icon, a shimmer placeholder used for the
 * grid's cells while the first page loads, and a centred spinner used as the grid footer while
 * further pages load.
 */
package com.example.animeapp.ui.category

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.animeapp.ui.components.ShimmerCard

object CategoryListScreenLambdas {

    // Icono de volver de la barra superior
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Atrás",
            tint = Color.White
        )
    }

    // Celda de carga mientras no hay elementos
    val shimmerItem: @Composable LazyGridItemScope.(Int) -> Unit = {
        ShimmerCard()
    }

    // Indicador de carga al final de la cuadrícula
    val loadingFooter: @Composable LazyGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The spinner is fixed at 32 dp with a thin 2 dp stroke and centred in a box that
            // fills the footer cell with 16 dp padding.
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 2.dp
            )
        }
    }
}
