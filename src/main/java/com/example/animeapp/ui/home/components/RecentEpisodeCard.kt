package com.example.animeapp.ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.animeapp.data.model.Anime

/** Card of the newest episode of an anime; refreshCounter re-creates the image on each refresh. */
@Composable
fun RecentEpisodeCard(anime: Anime, onClick: () -> Unit, modifier: Modifier, refreshCounter: Int) {
    Box(modifier = modifier.width(210.dp).fillMaxHeight().clip(RoundedCornerShape(8.dp)).background(Color(0xFF1A1A1A)).clickable(onClick = onClick)) {
        key(refreshCounter) {
            AsyncImage(model = anime.smallImageUrl.ifEmpty { anime.imageUrl }, contentDescription = anime.title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
        Box(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xDD000000)))))
        Column(modifier = Modifier.align(Alignment.BottomStart).padding(8.dp)) {
            Text(text = anime.title, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(text = "Episodio ${maxOf(anime.availableEpisodes, anime.availableEpisodesLatino)}", color = Color.LightGray, fontSize = 11.sp)
        }
    }
}
