/*
 * Body of the language picker sheet for one episode. LanguageSelector lists one LanguageOptionItem
 * per available language. Each option reports a tap through SelectionCallbackAction with its own
 * index, which leads to onLanguageSelected. LanguageOptionItem draws a rounded, clickable tile
 * with a title and a subtitle.
 */
package com.example.animeapp.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Language sheet body: one option per language that has the episode; "S" subtitled, "L" latino. */
@Composable
fun LanguageSelector(episode: Int, hasSub: Boolean, hasLatino: Boolean, onLanguageSelected: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 32.dp)) {
        Text("Episodio $episode", color = Color.White, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 12.dp))
        // When both flags are false, only the heading is drawn and there is nothing to select.
        if (hasSub) LanguageOptionItem("Subtitulado", "Japonés con subtítulos", { SelectionCallbackAction(0, onLanguageSelected).invoke() })
        if (hasLatino) LanguageOptionItem("Latino", "Doblaje al español latino", { SelectionCallbackAction(1, onLanguageSelected).invoke() })
    }
}

@Composable
fun LanguageOptionItem(title: String, subtitle: String, onClick: () -> Unit) {
    // Modifier order matters here. Padding before clip leaves a 4dp gap outside the tile. Clip
    // before background and clickable rounds both the fill and the touch ripple. The last padding
    // insets the text inside the clickable area.
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF1E1E1E)).clickable(onClick = onClick).padding(12.dp)
    ) {
        Text(title, color = Color.White, fontWeight = FontWeight.Bold)
        Text(subtitle, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
    }
}
