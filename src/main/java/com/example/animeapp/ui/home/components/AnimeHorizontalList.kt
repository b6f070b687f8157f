package com.example.animeapp.ui.home.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.animeapp.data.model.Anime
import kotlinx.collections.immutable.ImmutableList

/** Row of AnimeCard keyed by id; each card gets the flag and modifier and reports its anime id. */
@Composable
fun AnimeHorizontalList(animeList: ImmutableList<Anime>, onAnimeClick: (Int) -> Unit, showScore: Boolean = false, modifier: Modifier = Modifier) {
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(animeList, key = { it.id }) { anime ->
            AnimeCard(anime, { onAnimeClick(anime.id) }, showScore, modifier)
        }
    }
}
