/*
 * Holds two Compose content lambdas as single shared instances that screens can reuse instead of
 * rebuilding. One is a back-arrow icon whose accessibility label comes from a string resource, and
 * the other is a fixed-height rounded placeholder box for the episode grid. @JvmField exposes each
 * lambda as a plain field.
 */
package com.example.animeapp.ui.episodes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.animeapp.R
import com.example.animeapp.ui.components.shimmer

internal object ComposableSingletonsEpisodeScreen {
    /**
     * The content description is resolved with stringResource at composition time, so it follows
     * the current locale, and the auto-mirrored icon flips in right-to-left layouts.
     */
    @JvmField
    val arrowBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.ver_atras)
        )
    }

    // Placeholder cell shown in the episode grid while loading
    @JvmField
    val shimmerItem: @Composable LazyGridItemScope.(Int) -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(85.dp)
                .background(
                    color = Color(0xFF1A1A1A),
                    shape = RoundedCornerShape(8.dp)
                )
                .shimmer()
        )
    }
}
