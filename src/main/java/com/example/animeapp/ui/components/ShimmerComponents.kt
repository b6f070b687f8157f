/*
 * Loading placeholders built on one shimmer modifier. The modifier animates an x offset forever
 * and paints a three-stop gradient whose start and end follow that offset, so the middle stop
 * sweeps across as a band. ShimmerCard and ShimmerDetails lay out plain boxes in the shape of the
 * real content and apply the modifier to each box.
 */
package com.example.animeapp.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Moving light band drawn over a placeholder. */
fun Modifier.shimmer(): Modifier = composed {
    // composed gives every modified element its own remembered transition. Boxes composed together
    // start at -400 at the same time and so stay in step.
    val x by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = -400f, targetValue = 1200f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart), label = "shimmerX"
    )
    // The gradient runs diagonally across 400 px in each axis, starting from (x, 0). As x moves
    // linearly from -400 to 1200 over 1200 ms, the band starts just left of the element, ends 1200
    // px to the right, and then jumps back to the start.
    background(Brush.linearGradient(listOf(Color(0xFF1A1A1A), Color(0xFF333333), Color(0xFF1A1A1A)), start = Offset(x, 0f), end = Offset(x + 400f, 400f)))
}

/** Placeholder with the size of an AnimeCard. */
@Composable
fun ShimmerCard() {
    Column(modifier = Modifier.width(120.dp)) {
        // aspectRatio(2f / 3f) is width over height, so the 120dp-wide cover is 180dp tall.
        Box(modifier = Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)).shimmer())
        Box(modifier = Modifier.padding(top = 4.dp).fillMaxWidth(0.8f).height(12.dp).clip(RoundedCornerShape(4.dp)).shimmer())
    }
}

/** Placeholder of the detail screen: banner, title and text lines. */
@Composable
fun ShimmerDetails() {
    Column(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        Box(modifier = Modifier.fillMaxWidth().height(260.dp).shimmer())
        Box(modifier = Modifier.padding(16.dp).fillMaxWidth(0.6f).height(24.dp).clip(RoundedCornerShape(4.dp)).shimmer())
        repeat(4) { Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp).fillMaxWidth().height(14.dp).clip(RoundedCornerShape(4.dp)).shimmer()) }
    }
}
