package com.example.animeapp.ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.animeapp.data.model.AnimePlaybackProgress

/** Card of a saved position: image, title, episode and language, and the watched fraction. */
@Composable
fun ContinueWatchingCard(progress: AnimePlaybackProgress, onClick: () -> Unit) {
    Column(modifier = Modifier.width(200.dp).clickable(onClick = onClick)) {
        AsyncImage(
            model = progress.anime.imageUrl, contentDescription = progress.anime.title, contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().height(112.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFF1A1A1A))
        )
        LinearProgressIndicator(
            progress = { if (progress.duration > 0) progress.position.toFloat() / progress.duration else 0f },
            modifier = Modifier.fillMaxWidth().padding(top = 2.dp), color = MaterialTheme.colorScheme.primary
        )
        Text(text = progress.anime.title, color = Color.White, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 4.dp))
        Text(text = "Episodio ${progress.episodeNumber} · ${progress.idioma}", color = Color.Gray, fontSize = 11.sp)
    }
}
