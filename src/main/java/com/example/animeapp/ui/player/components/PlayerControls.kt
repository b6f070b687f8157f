package com.example.animeapp.ui.player.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Report
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The string arguments are content descriptions for accessibility services, not visible text.
 */
val backIcon: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        "Volver",
        tint = Color.White
    )
}

/**
 * Drawn at 70% white, so it appears dimmer than the full-white back icon.
 */
val reportIcon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Report,
        "Reportar error",
        tint = Color.White.copy(alpha = .7f)
    )
}

/**
 * Both seek icons are forced to 32dp, larger than the default size used by the back and report
 * icons.
 */
val replay10Icon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Replay10,
        "-10s",
        Modifier.size(32.dp),
        tint = Color.White
    )
}

val forward10Icon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Forward10,
        "+10s",
        Modifier.size(32.dp),
        tint = Color.White
    )
}

/**
 * The RowScope receiver lets this lambda be passed directly as Material3 button content, which
 * expects RowScope.() -> Unit.
 */
val skipOpEdText: @Composable RowScope.() -> Unit = {
    Text(
        text = "Saltar OP/ED",
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium
    )
}

// --- Slider thumb and track ---

@OptIn(ExperimentalMaterial3Api::class)
val sliderThumbSpacer: @Composable (SliderState) -> Unit = {
    Spacer(
        modifier = Modifier
            .size(14.dp)
            .background(
                color = MaterialTheme.colorScheme.primary,
                shape = CircleShape
            )
    )
}

/**
 * The 3dp track is thinner than the 14dp thumb, so the thumb overhangs it; the unplayed part is
 * white at 20% alpha.
 */
@OptIn(ExperimentalMaterial3Api::class)
val sliderWithColors: @Composable (SliderState) -> Unit = { sliderState ->
    SliderDefaults.Track(
        sliderState = sliderState,
        modifier = Modifier.height(3.dp),
        colors = SliderDefaults.colors(
            activeTrackColor = MaterialTheme.colorScheme.primary,
            inactiveTrackColor = Color.White.copy(alpha = 0.2f),
        )
    )
}
