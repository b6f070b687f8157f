package com.example.animeapp.ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.animeapp.data.model.Anime
import kotlinx.collections.immutable.ImmutableList

/** Featured pager; a page click reports the anime id. Nothing is drawn while the list is empty. */
@Composable
fun AnimeCarousel(animeList: ImmutableList<Anime>, onAnimeClick: (Int) -> Unit, modifier: Modifier) {
    if (animeList.isEmpty()) return
    val pagerState = rememberPagerState(pageCount = { animeList.size })
    HorizontalPager(state = pagerState, modifier = modifier.fillMaxWidth().height(260.dp)) { page ->
        val anime = animeList[page]
        Box(modifier = Modifier.fillMaxSize().clickable { onAnimeClick(anime.id) }) {
            AsyncImage(model = anime.imageUrl, contentDescription = anime.title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            Box(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black))))
            Text(
                text = anime.title, color = Color.White, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.BottomStart).padding(16.dp)
            )
        }
    }
}
