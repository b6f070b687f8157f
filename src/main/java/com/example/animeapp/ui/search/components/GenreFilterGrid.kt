/*
 * Packages a genre filter as grid content: invoking it on a lazy grid scope adds one header item,
 * then one item per genre.
 */
package com.example.animeapp.ui.search.components

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items

class GenreFilterGrid(
    val title: String?,
    val genres: List<String>,
    val onClear: () -> Unit,
    val onGenreSelected: (String?) -> Unit,
) : Function1<LazyGridScope, Unit> {
    /**
     * Implementing Function1 lets an instance be passed wherever grid content is expected; each
     * call re-emits every item.
     */
    override fun invoke(lazyGridScope: LazyGridScope) {
        lazyGridScope.item {
            GenreFilterSheetHeader(title, onClear, onGenreSelected)
        }

        lazyGridScope.items(genres) { genre ->
            GenreFilterGridItem(title, genre, onClear, onGenreSelected)
        }
    }
}
