/*
 * Adapters that turn a plain list into the per-index functions a lazy grid's items call expects.
 * Lists are read by index, so every index the grid passes must be in range, and the content lambda
 * casts each element to Anime.
 */
package com.example.animeapp.ui.category

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.animeapp.data.model.Anime
import com.example.animeapp.ui.home.components.AnimeCard

// Item lambdas of the category grid: key by index, no content type, and the card.

class CategoryGridKey(private val key: (Any?) -> Any?, private val list: List<*>) : (Int) -> Any {
    /**
     * The key function's result is asserted non-null, so a null key throws. Lazy grid keys must
     * also be unique within the list.
     */
    override fun invoke(index: Int): Any = key(list[index])!!
}

class CategoryGridContentType(private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}

/** Card of the anime at the index; the popular category shows the score badge, as on Home. */
fun categoryGridItemContent(list: List<*>, onAnimeClick: (Int) -> Unit, categoryId: String): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val anime = list[index] as Anime
    AnimeCard(anime, { onAnimeClick(anime.id) }, categoryId == "popular", Modifier.fillMaxWidth())
}
