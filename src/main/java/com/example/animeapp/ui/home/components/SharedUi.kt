package com.example.animeapp.ui.home.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Section title; the "Ver todo" button shows only when onSeeAllClick is given. */
@Composable
fun SectionHeader(title: String, modifier: Modifier = Modifier, onSeeAllClick: (() -> Unit)? = null) {
    Row(modifier = modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp, top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, color = Color.White, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        if (onSeeAllClick != null) {
            TextButton(onClick = { onSeeAllClick() }) { Text("Ver todo", color = MaterialTheme.colorScheme.primary) }
        }
    }
}
