/*
 * Draws the video player's on-screen controls as a fading overlay; the caller owns playback state
 * and receives every user action through callbacks. PlayerControls stacks a top bar, a centre
 * transport row and a bottom seek area inside one Box, reusing the top-level icon lambdas and the
 * slider thumb and track defined above it. SeekBar keeps its own drag state so the thumb follows
 * the finger while the player position keeps updating. The lock state and speed menu state are
 * remembered inside PlayerControls.
 */
package com.example.animeapp.ui.player.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Report
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The icon lambdas are top-level values, so the same lambda instance is passed as button content
 * on every recomposition.
 */
val backIcon: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        "Volver",
        tint = Color.White
    )
}

/**
 * The 70% alpha tint draws the report icon dimmer than the other white icons.
 */
val reportIcon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Report,
        "Reportar error",
        tint = Color.White.copy(alpha = .7f)
    )
}

/**
 * The skip icons are 32 dp, larger than the default icon size used by the other top-bar buttons.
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
 * Its RowScope receiver matches the content slot type of Material 3 buttons.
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
 * The track is 3 dp high, with the played part in the theme's primary colour and the remainder in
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

/**
 * The report action of the screen showing these controls; without one no report button is drawn.
 */
val LocalReportAction = staticCompositionLocalOf<(() -> Unit)?> { null }

/**
 * The list order is the order of the speed menu entries.
 */
private val speeds = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

/**
 * Minutes are not wrapped into hours, so 3_725_000 ms gives 62 and 3725 % 60 = 5, printed as
 * "62:05". 125_000 ms gives "02:05".
 */
private fun formatTime(ms: Long): String = "%02d:%02d".format(ms / 60_000, ms / 1000 % 60)

/**
 * Overlay of the player: back, title, report, language, speed and lock on top; previous, -10 s,
 * play/pause, +10 s and next in the centre; the seek bar with times and restart at the bottom.
 * While locked only the unlock button is drawn.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayerControls(
    showControls: Boolean,
    isPlaying: Boolean,
    title: String,
    episode: Int,
    duration: Long,
    bufferedPosition: Long,
    currentPosition: Long,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onRewind: () -> Unit,
    onForward: () -> Unit,
    onRestart: () -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    playbackSpeed: Float,
    onSpeedChange: (Float) -> Unit,
    onClose: () -> Unit,
    hasNext: Boolean,
    hasPrevious: Boolean,
    onLockChange: (Boolean) -> Unit,
    onLanguageClick: () -> Unit
) {
    // This is remembered outside AnimatedVisibility, so the lock survives the overlay fading out
    // and back in.
    val isLocked = remember { mutableStateOf(false) }
    val speedMenuVisible = remember { mutableStateOf(false) }
    // The action is read once per composition of PlayerControls and captured by the top bar below.
    val onReport = LocalReportAction.current
    // When showControls is false nothing is drawn, not even the unlock button.
    AnimatedVisibility(showControls, Modifier.fillMaxSize(), enter = fadeIn(), exit = fadeOut()) {
        Box(Modifier.fillMaxSize()) {
            // While locked, the overlay shows only the unlock button.
            if (isLocked.value) {
                // Clearing the local flag and calling onLockChange(false) keep the caller's view
                // of the lock in step with this state.
                IconButton({ isLocked.value = false; onLockChange(false) }, Modifier.align(Alignment.TopEnd).padding(16.dp)) {
                    Icon(Icons.Filled.Lock, "Desbloquear", tint = Color.White)
                }
                // Returning from the Box lambda skips the top bar, the centre row and the seek
                // bar.
                return@Box
            }
            // The top band is black at 50% alpha.
            SidePanelContainer(0.5f) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClose, content = backIcon)
                    // weight(1f) lets the title take the remaining width, pushing the action
                    // buttons to the right edge.
                    Text("$title - Episodio $episode", Modifier.weight(1f), Color.White, maxLines = 1)
                    // Without a provided action the slot is skipped entirely rather than drawn
                    // disabled.
                    if (onReport != null) IconButton(onReport, content = reportIcon)
                    IconButton(onLanguageClick) { Icon(Icons.Filled.Language, "Idioma", tint = Color.White) }
                    Box {
                        // The label prints the Float as is, so 1f shows "1.0x" and 1.25f shows
                        // "1.25x".
                        TextButton({ speedMenuVisible.value = true }) { Text("${playbackSpeed}x", color = Color.White) }
                        // Tapping outside the menu dismisses it by clearing the same flag the
                        // button sets.
                        DropdownMenu(speedMenuVisible.value, { speedMenuVisible.value = false }) {
                            // One menu item is built per entry of speeds, labelled the same way as
                            // the button.
                            speeds.forEach { speed ->
                                DropdownMenuItem({ Text("${speed}x") }, SelectSpeedAction(speed, speedMenuVisible, onSpeedChange))
                            }
                        }
                    }
                    // This mirrors the unlock button at 208 and reports true to the caller.
                    IconButton({ isLocked.value = true; onLockChange(true) }) { Icon(Icons.Filled.LockOpen, "Bloquear", tint = Color.White) }
                }
            }
            // The centre row is spaced 24 dp apart and vertically centred so the larger play
            // button lines up with the smaller icons.
            Row(Modifier.align(Alignment.Center), Arrangement.spacedBy(24.dp), Alignment.CenterVertically) {
                // The previous button stays in place but is disabled when hasPrevious is false;
                // the next button at 237 does the same with hasNext.
                IconButton(onPrevious, enabled = hasPrevious) { Icon(Icons.Filled.SkipPrevious, "Anterior", tint = Color.White) }
                IconButton(onRewind, content = replay10Icon)
                // The 64 dp button holds a 48 dp icon; both the icon and its content description
                // switch with isPlaying.
                IconButton(onPlayPause, Modifier.size(64.dp)) {
                    Icon(if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow, if (isPlaying) "Pausa" else "Reproducir", Modifier.size(48.dp), Color.White)
                }
                IconButton(onForward, content = forward10Icon)
                IconButton(onNext, enabled = hasNext) { Icon(Icons.Filled.SkipNext, "Siguiente", tint = Color.White) }
            }
            // The bottom group is anchored to the bottom centre of the full-size Box.
            Column(Modifier.align(Alignment.BottomCenter)) {
                SidePanelContainer(0.5f) {
                    Column {
                        // The trailing lambda is SeekBar's onDismiss, so finishing a seek also
                        // closes the speed menu.
                        SeekBar(currentPosition, duration, onSeek) { speedMenuVisible.value = false }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Both times use formatTime, so an unknown duration of 0 shows
                            // "00:00".
                            Text("${formatTime(currentPosition)} / ${formatTime(duration)}", color = Color.White, fontSize = 12.sp)
                            Spacer(Modifier.weight(1f))
                            IconButton(onRestart) { Icon(Icons.Filled.Replay, "Reiniciar", tint = Color.White) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Slider over the episode. Dragging only moves the thumb; the player seeks once when the drag
 * ends, then onDismiss runs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeekBar(position: Long, duration: Long, onSeek: (Long) -> Unit, onDismiss: () -> Unit) {
    // While true, the slider shows the finger's position instead of the player's, so position
    // updates during a drag do not pull the thumb back.
    val isDragging = remember { mutableStateOf(false) }
    // This holds the last dragged value, truncated from the slider's Float to whole milliseconds.
    val dragPosition = remember { mutableLongStateOf(0L) }
    // The upper bound is at least 1, so a duration of 0 gives the range 0f..1f instead of an empty
    // range.
    Slider(
        value = (if (isDragging.value) dragPosition.longValue else position).toFloat(),
        onValueChange = { value -> isDragging.value = true; dragPosition.longValue = value.toLong() },
        modifier = Modifier.fillMaxWidth(),
        onValueChangeFinished = {
            onSeek(dragPosition.longValue)
            isDragging.value = false
            onDismiss()
        },
        thumb = sliderThumbSpacer,
        track = sliderWithColors,
        valueRange = 0f..duration.coerceAtLeast(1L).toFloat()
    )
}

/**
 * Full-width band behind a group of controls, black at the given alpha.
 */
@Composable
fun SidePanelContainer(alpha: Float, content: @Composable () -> Unit) {
    // background comes before padding in the chain, so the 8 dp padding area is tinted too.
    Box(Modifier.fillMaxWidth().background(Color.Black.copy(alpha = alpha)).padding(8.dp)) { content() }
}
