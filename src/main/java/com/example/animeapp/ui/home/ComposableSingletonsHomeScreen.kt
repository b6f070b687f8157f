/*
 * Holds composable lambdas as top-level values, so the home list passes the same instance to each
 * item call instead of building a new lambda. They cover Spanish section titles, a retry label,
 * placeholder shimmer rows and a bottom spacer. The shimmer rows use the same padding and spacing
 * as the real horizontal rows, so the layout does not shift when real content replaces them.
 */
package com.example.animeapp.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.animeapp.ConfigLambdas
import com.example.animeapp.ui.components.ShimmerCard
import com.example.animeapp.ui.home.components.SectionHeader

val retryButtonLambda: @Composable RowScope.() -> Unit = {
            Text("Reintentar")
        }

val continueWatchingTitleLambda: @Composable LazyItemScope.() -> Unit = {
            SectionHeader("Continuar viendo")
        }

val recentEpisodesTitleLambda: @Composable LazyItemScope.() -> Unit = {
            SectionHeader("Episodios recientes")
        }

val airingTitleLambda: @Composable LazyItemScope.() -> Unit = {
            SectionHeader("En emisión")
        }

/**
 * Matches the items(count, itemContent) signature; the Int is the item index and is ignored, so
 * every slot draws the same ShimmerCard.
 */
val shimmerRowLambda: @Composable LazyItemScope.(Int) -> Unit = { ShimmerCard() }

val airingShimmerRowLambda: @Composable LazyItemScope.() -> Unit = {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 2.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The count is fixed at five placeholders, however many items later load.
                items(5, itemContent = shimmerRowLambda)
            }
        }

val popularTitleLambda: @Composable LazyItemScope.() -> Unit = {
            SectionHeader("Más populares")
        }

val popularShimmerItemsLambda: @Composable LazyItemScope.(Int) -> Unit = { ShimmerCard() }

/**
 * Uses the same padding and spacing as the airing shimmer row, but its items come from
 * ConfigLambdas(9) applied to the row's LazyListScope.
 */
val popularShimmerRowLambda: @Composable LazyItemScope.() -> Unit = {
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 2.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = { ConfigLambdas(9)(this) }
                )
            }

/**
 * Adds 16dp of space after the last section so the list does not end flush against the screen
 * edge.
 */
val bottomSpacerLambda: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(16.dp))
        }
