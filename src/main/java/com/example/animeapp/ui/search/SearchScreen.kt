package com.example.animeapp.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val searchPrompt = @Composable {
    Text(text = "¿Qué anime buscas?", color = Color.Gray, fontSize = 14.sp)
}

private val searchIconContent = @Composable {
    Icon(Icons.Filled.Search, null, tint = Color.Gray)
}

/**
 * Only the clear icon has a content description; the search icons pass null, which leaves them out
 * of accessibility announcements.
 */
private val clearIconContent = @Composable {
    Icon(Icons.Filled.Clear, "Limpiar", tint = Color.White) 
}

/**
 * The LazyGridItemScope receiver means this lambda and emptyResultsContent can only run as lazy
 * grid item content.
 */
private val loadingIndicatorContent: @Composable LazyGridItemScope.() -> Unit = {
    Box(modifier = Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(30.dp), strokeWidth = 2.dp)
    }
}

/**
 * Content starts 64.dp below the top instead of being vertically centred.
 */
private val emptyResultsContent: @Composable LazyGridItemScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxSize().padding(top = 64.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Filled.Search, null, modifier = Modifier.size(64.dp), tint = Color.DarkGray)
        Spacer(modifier = Modifier.height(16.dp))
         Text(text = "No se encontró en nuestro catálogo", color = Color.Gray, fontWeight = FontWeight.k)
    }
}
