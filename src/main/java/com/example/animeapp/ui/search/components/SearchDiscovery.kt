/*
 * Renders the search discovery view as one three-column lazy grid driven by SearchState. Two
 * full-width header rows come first: a horizontal strip of most-searched images, then a genre
 * heading whose button reports OnToggleGenresPanel through onIntent. Recent additions fill the
 * grid cells below. The composable keeps no state of its own; a new SearchState from the caller
 * changes what is drawn.
 */
package com.example.animeapp.ui.search.components

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
internal fun SearchDiscovery(
    item: Genre,
    state: SearchState,
    onIntent: (SearchIntent) -> Unit,
    modifier: Modifier,
) {
    // Three fixed columns share the width evenly after two 8dp gaps, and the bottom content
    // padding leaves 16dp after the last row.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(bottom = 16.dp),
    ) {
        // maxLineSpan makes this item take a whole row of the three columns, so the heading and
        // strip sit above the cells rather than inside one.
        item(span = { GridItemSpan(maxLineSpan) }) {
            Column {
                Text(
                    "Lo más buscado",
                    color = Color.White,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(bottom = 12.dp),
                    style = MaterialTheme.typography.headlineSmall,
                )

                // Horizontal strip of the most searched titles
                LazyRow(
                    contentPadding = PaddingValues(bottom = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Image ids are the lazy keys, so each id must be unique within
                    // mostSearchedImages, since Compose rejects duplicate keys; an empty list
                    // leaves only the heading.
                    items(
                        state.mostSearchedImages,
                        key = { it.id },
                    ) { image ->
                        AsyncImage(
                            model = image.url,
                            contentDescription = image.label,
                            contentScale = ContentScale.Crop,
                            modifier =
                                Modifier
                                    .height(126.dp)
                                    .clip(RoundedCornerShape(16.dp)),
                        )
                    }
                }
            }
        }

        item(span = { GridItemSpan(maxLineSpan) }) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp, top = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title all the width the button does not use, pushing the
                // button to the row's right end.
                Text(
                    "Explorar por Géneros",
                    color = Color.White,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.headlineSmall,
                    modifier = Modifier.weight(1f),
                )
                // The button opens nothing itself; it only emits OnToggleGenresPanel, and the
                // caller decides what toggling does.
                IconButton(onClick = { onIntent(SearchIntent.OnToggleGenresPanel) }) {
                    Row {
                        Text(
                            "Ver todo",
                            style = MaterialTheme.typography.titleSmall
                                .copy(fontWeight = FontWeight.Bold),
                            color = MainColors.OnSurfaceVariant,
                        )
                        Icon(
                            Icons.Rounded.ChevronRight,
                            contentDescription = null,
                            tint = MainColors.OnSurfaceVariant,
                            modifier = Modifier.width(40.dp),
                        )
                    }
                }
            }
        }

        // Recent additions fill single cells, three per row; seven images, for example, give rows
        // of three, three and one. Ids key these cells too.
        items(
            state.recentAdditionsImages,
            key = { it.id },
        ) { image ->
            Column {
                // Every cover is 136dp high, and Crop fills that box, trimming images whose aspect
                // ratio differs from the cell's.
                AsyncImage(
                    model = image.url,
                    contentDescription = image.label,
                    contentScale = ContentScale.Crop,
                    modifier =
                        Modifier
                            .height(136.dp)
                            .clip(RoundedCornerShape(16.dp)),
                )
                // basicMarquee scrolls a label wider than its cell sideways instead of wrapping
                // it.
                Text(
                    text = image.label,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                    color = MainColors.OnSurface,
                    modifier = Modifier.padding().basicMarquee(),
                )
            }
        }
    }
}

// State and intents of the discovery grid above.
class Genre(val name: String)

/**
 * id is the lazy key in both image lists; label is both the caption and the content description.
 */
data class SearchImage(val id: Int, val url: String, val label: String)

/**
 * Both lists default to empty, in which case only the two header rows render.
 */
data class SearchState(val mostSearchedImages: List<SearchImage> = emptyList(), val recentAdditionsImages: List<SearchImage> = emptyList())

/**
 * Being sealed lets the onIntent handler match every intent exhaustively.
 */
sealed interface SearchIntent {
    data object OnToggleGenresPanel : SearchIntent
}

object MainColors {
    val OnSurface = Color.White
    val OnSurfaceVariant = Color.Gray
}
