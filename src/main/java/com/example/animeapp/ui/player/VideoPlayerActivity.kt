/*
 * Plays one anime episode full-screen with Media3's ExoPlayer inside Compose, and lets the user
 * move between episodes and between the "S" and "L" language versions. onCreate reads the episode
 * from Intent extras and passes them to VideoPlayerScreen, which keeps all playback and UI state
 * in remembered Compose state. Writing currentUrl is what reloads the player: a LaunchedEffect
 * keyed on it builds the media item with a VTT subtitle track and looks up which languages exist.
 * Coroutines keyed on isPlaying poll the position and save progress while playing. onUserLeaveHint
 * enters picture-in-picture, and onPictureInPictureModeChanged updates isInPipMode, which
 * recomposes the screen without its overlay controls.
 */
package com.example.animeapp.ui.player

import android.annotation.SuppressLint
import android.app.PictureInPictureParams
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.annotation.OptIn
import androidx.annotation.RequiresApi
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.PlayerView
import com.example.animeapp.R
import com.example.animeapp.data.remote.AnimeRepository
import com.example.animeapp.ui.player.components.LocalReportAction
import com.example.animeapp.ui.player.components.PlayerControls
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@UnstableApi

class VideoPlayerActivity : ComponentActivity() {
    /**
     * Written only by onPictureInPictureModeChanged. setContent reads it so that a PiP change
     * recomposes the screen. Inside VideoPlayerScreen a parameter of the same name shadows it, so
     * the lifecycle observer reaches it through this@VideoPlayerActivity.
     */
    internal val isInPipMode = mutableStateOf(false)

    /**
     * Round, translucent 100 dp badge with a white icon above a short label. It is used for the
     * -10s and +10s double-tap indicators. The icon has no content description.
     */
    @Composable
    fun IconLabel(icon: ImageVector, text: String) {
        Column(
            modifier = Modifier
                .size(100.dp)
                .background(Color.Black.copy(alpha = 0.4f), CircleShape),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Icon(icon, null, Modifier.size(40.dp), Color.White)
            Text(text, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        }
    }

    /**
     * Every piece of player and UI state is held in remember blocks, so it survives recomposition
     * but not recreation of the activity. The ExoPlayer is created once here, and the listeners,
     * effects and controls all act on that one instance. Episode changes go only through
     * currentEpisodeState and currentUrl; a language change starts a new activity instead.
     */
    @OptIn(UnstableApi::class)
    @SuppressLint("OpaqueUnitKey", "UnusedBoxWithConstraintsScope", "AutoboxingStateCreation")
    @Composable
    fun VideoPlayerScreen(
        videoUrl: String,
        title: String,
        animeId: Int,
        currentEpisode: Int,
        totalEpisodes: Int,
        totalEpisodesLatino: Int,
        idioma: String,
        isInPipMode: Boolean,
        onClose: () -> Unit
    ) {
        val context = LocalContext.current
        // One repository per composition of this screen, kept across recompositions.
        val repository = remember { AnimeRepository() }
        val scope = rememberCoroutineScope()

        // Holds either an absolute http(s) URL or a relative "animeId/episode/idioma" path. Every
        // write restarts the loading effect keyed on it.
        val currentUrl = remember { mutableStateOf(videoUrl) }
        // Starts at the CURRENT_EPISODE extra. Next and previous change it before they rewrite
        // currentUrl, so the loading effect and the save calls read the new number.
        val currentEpisodeState = remember { mutableIntStateOf(currentEpisode) }
        // Compared with "S" and "L" when choosing the episode total and the language to switch to.
        // Nothing in this screen writes it after creation.
        val currentIdioma = remember { mutableStateOf(idioma) }

        // Starts true, so the isPlaying-keyed loops begin at once, even before any item is ready.
        // Each READY state then resets it to playWhenReady.
        val isPlaying = remember { mutableStateOf(true) }
        val showControls = remember { mutableStateOf(true) }
        // While this is true, the auto-hide timer does nothing, so the controls stay as they are.
        val isLocked = remember { mutableStateOf(false) }

        // Milliseconds. It stays 0 while the player reports an unknown, non-positive duration.
        val duration = remember { mutableLongStateOf(0L) }
        // Refreshed only on playback-state changes, not by the one-second polling loop.
        val buffered = remember { mutableLongStateOf(0L) }
        val currentPosition = remember { mutableLongStateOf(0L) }

        // Drives the spinner. It is true while a new URL loads and during BUFFERING.
        val isLoadingVisible = remember { mutableStateOf(true) }

        // Set false when a new URL starts loading and true on READY. The PlayerView keeps the
        // screen on only while it is true.
        val isVideoReady = remember { mutableStateOf(false) }

        // Only remembers the chosen speed for display in the controls; the speed callback is what
        // applies it to the player.
        val playbackSpeed = remember { mutableFloatStateOf(1f) }

        val showLanguageDialog = remember { mutableStateOf(false) }

        // Holds "S" and/or "L" for each language that has at least one quality. It stays empty
        // until a lookup succeeds, and an empty set blocks the language dialog.
        val availableQualities =  remember{ mutableStateOf<Set<String>>(emptySet()) }

        val errorShown = remember { mutableStateOf(false) }

        // Keys "animeId_episode_idioma" of the episodes reported in this session
        val reportedEpisodes = remember { mutableStateOf<Set<String>>(emptySet()) }

        // Opened through the report action given to PlayerControls. The dialog's Cancel button and
        // dismiss request close it.
        val showReportDialog = remember { mutableStateOf(false) }

        // stringResource is composable, so these strings are resolved here during composition and
        // then captured by the click lambdas that show Toasts.
        val cannotSwitchToLatino = stringResource(R.string.no_latin_version_available)

        val cannotSwitchToSub = stringResource(R.string.no_subbed_version_available)

        // A format string that the language button fills with the current language code through
        // String.format.
        val switchErrorFormat = stringResource(R.string.could_not_switch_version)

        // This text and the next are handed to MarkWatchedAction as its success and failure
        // messages.
        val reportSentText = "Reporte enviado, gracias"

        val reportFailedText = "No se pudo enviar el reporte"

        // Handed to CheckWatchedAction for an episode already in reportedEpisodes.
        val alreadyReportedText = "Ya reportaste este episodio"

        // Indicators shown after a double tap on the left (rewind) or right (forward) half
        val showRewindIndicator = remember { mutableStateOf(false) }

        val showForwardIndicator = remember { mutableStateOf(false) }




        // Built once per composition. CLOSEST_SYNC makes seeks land on the nearest sync frame,
        // which is faster but less exact.
        val player = remember {
            ExoPlayer.Builder(context).apply {
                setSeekParameters(SeekParameters.CLOSEST_SYNC)

                val dataSourceFactory = DefaultDataSource.Factory(context)
                val extractorsFactory = DefaultExtractorsFactory()
                val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)

                // Requests carry a desktop-browser User-Agent. Redirects may also switch between
                // http and https, which the default HTTP factory does not follow.
                val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                    .setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36")
                    .setAllowCrossProtocolRedirects(true)

                // This replaces the DefaultDataSource.Factory passed to the constructor, so media
                // and subtitle URIs are read through the HTTP factory.
                mediaSourceFactory.setDataSourceFactory(httpDataSourceFactory)
                setMediaSourceFactory(mediaSourceFactory)
            }.build().apply {
                // The player stays paused until playWhenReady is set or play() is called, for
                // example by the ON_RESUME handler.
                playWhenReady = false
            }
        }
        val lifecycleOwner = LocalLifecycleOwner.current
       // IMPLEMENTACION PARA MANTENER VIDEO
        DisposableEffect(lifecycleOwner) {
            // The observer is built once per lifecycleOwner. The composable's isInPipMode
            // parameter captured here would therefore keep its first value, which is why the field
            // is read at each pause instead.
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> {
                        // In picture-in-picture the activity is paused but still visible, so
                        // playback keeps running there. The activity's current value is read, and
                        // the observer also saves the progress to Room and Supabase.
                        PlaybackLifecycleObserver(this@VideoPlayerActivity.isInPipMode.value, player, scope, repository, animeId, currentEpisodeState, currentIdioma).onStateChanged(lifecycleOwner, event)
                        // Also stores the episode, language and position in SerieCache, but only
                        // when a web server URL is known. With a null URL nothing is saved here.
                        scope.launch {
                            repository.getWebServerUrl()?.let { serverUrl ->
                                SerieCache.saveMediaInfo(
                                    webServerUrl = serverUrl,
                                    episodeNumber = currentEpisodeState.intValue,
                                    animeId = animeId,
                                    currentPosition = player.currentPosition,
                                    currentIdioma = currentIdioma.value,
                                )
                            }
                        }
                    }
                    // Starts playback on every return to the foreground, including the first
                    // resume after creation. It does so even if the user had paused before
                    // leaving.
                    Lifecycle.Event.ON_RESUME -> {
                        player.play()
                    }
                    else -> {}
                }
            }

            // Removed in onDispose, so a change of lifecycle owner never leaves two observers
            // attached.
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        // Keyed on the single remembered player, so both listeners are added once and removed when
        // the screen leaves composition.
        DisposableEffect(player) {
            val listener = object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // The buffered position is sampled only here, when the playback state changes.
                    buffered.longValue = player.bufferedPosition
                    isLoadingVisible.value = state == Player.STATE_BUFFERING
                    if (state == Player.STATE_READY) {
                        isVideoReady.value = true
                        // Mirrors playWhenReady at each READY. After a rebuffer, the loops keyed
                        // on isPlaying therefore run only if the player is meant to be playing.
                        isPlaying.value = player.playWhenReady
                    }

                }
            }
            player.addListener(listener)
            // Follows isPlaying through onIsPlayingChanged, so a pause stops the loops below.
            val stateListener = PlayerStateListener(currentPosition, isPlaying, isVideoReady, isLoadingVisible, player)
            player.addListener(stateListener)
            onDispose {
                player.removeListener(listener)
                VideoPlayerPlayerDisposable(player, stateListener).dispose()
            }
        }




        // Runs for the initial URL and again for every new currentUrl, cancelling the previous
        // run. It resolves the full URL, derives the episode key, starts the quality lookup in
        // parallel, builds the subtitle, and then loads the item.
        LaunchedEffect(currentUrl.value) {
            isLoadingVisible.value = true
            isVideoReady.value = false
            try {
                // Anything starting with "http", https included, is kept as it is. Anything else
                // gets the web server URL prefixed; for example, "12/3/S" becomes the server URL
                // followed by "12/3/S".
                val videoUrl = if (currentUrl.value.startsWith("http")) {
                    currentUrl.value
                } else {
                    "${repository.getWebServerUrl()}${currentUrl.value}"
                }
                // A relative URL is the episode's whole "animeId/episode/idioma" path; an absolute
                // one is named by its last path segment.
                val lastSegment = if (currentUrl.value.startsWith("http")) videoUrl.substringAfterLast("/") else currentUrl.value
                val episodeKey = try {
                    // The segment is URL-decoded twice, so a doubly encoded segment comes out
                    // plain, e.g. "%253D" becomes "%3D" and then "=". If decoding throws, the raw
                    // segment is used unchanged.
                    URLDecoder.decode(URLDecoder.decode(lastSegment, "UTF-8"), "UTF-8")
                } catch (ignored: Exception) { lastSegment }

                val apiBaseUrl = repository.getApiBaseUrl()
                // Example: for "12/3/S" the key stays "12/3/S", and the request goes to the API
                // base followed by "api/download/qualities-multilang/12/3/S". The base must
                // therefore end with a slash.
                val qualitiesUrl = "${apiBaseUrl}api/download/qualities-multilang/$episodeKey"

                // Started with async in the effect's scope, so the lookup runs beside the subtitle
                // and player setup and is cancelled together with the effect. Its own catch
                // swallows failures, so await does not rethrow them.
                val qualitiesLookup = async {
                    try {
                         val response = repository.getQualitiesMultiLang(qualitiesUrl)
                        // Caches the sub and latino qualities under the anime ID and the current
                        // episode number.
                        SerieCache.saveQualities(animeId,currentEpisodeState.intValue,response.sub,response.latino)
                        // Example: sub qualities present and latino empty gives {"S"}. Both empty
                        // gives an empty set, which later blocks language switching.
                        availableQualities.value = setOfNotNull("S".takeIf { response.sub.isNotEmpty() }, "L".takeIf { response.latino.isNotEmpty() })
                    }catch(ignored : Exception) { }
                }
                // The subtitle URL is this stream base, then "subtitles/", then the same episode
                // key.
                val localSubBaseUrl = repository.getStreamUrl("****")
                val subtitleUrl = "${localSubBaseUrl}subtitles/$episodeKey"

                // A WebVTT track in Spanish, flagged both default and forced so the player selects
                // it without any user action.
                val currentSubtitle = MediaItem.SubtitleConfiguration.Builder(subtitleUrl.toUri())
                    .setMimeType(MimeTypes.TEXT_VTT)
                    .setLanguage("es")
                    .setLabel("Español")
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT or C.SELECTION_FLAG_FORCED)
                    .build()
                // ExoPlayer must be accessed on the thread it was built on, which is the main
                // thread here.
                withContext(Dispatchers.Main) {
                    // With a null web server URL the item is never loaded, and the spinner
                    // switched on above stays visible.
                    repository.getWebServerUrl()?.let { serverUrl ->
                        // Solo pasar posición si estamos cargando desde caché (episodio 1)
                        val startPosition = if (currentEpisodeState.intValue == 1) {
                            // Example: a cached lastPosition of 90000 ms starts episode 1 at 1:30.
                            // With no cache entry it starts at 0.
                            MediaCache.getMediaInfo(serverUrl, currentEpisodeState.intValue)?.lastPosition ?: 0L
                        } else {
                            0L // Para episodios > 1, siempre empezar desde 0
                        }

                        // The subtitle is side-loaded into the same media item, so each new
                        // episode brings its own subtitle URL.
                        val mediaItem = MediaItem.Builder()
                            .setUri(videoUrl)
                            .setSubtitleConfigurations(listOf(currentSubtitle))
                            .build()

                        // prepareAndSeek sets the item at startPosition, starts playback and seeks
                        // to the progress saved in Room on the first READY. It suspends until
                        // currentUrl changes.
                        prepareAndSeek(player, repository, animeId, isLoadingVisible, errorShown, currentEpisodeState, currentIdioma, mediaItem, startPosition)
                    }
                }
                // Keeps the effect from finishing before the quality lookup does. The outer catch
                // hides any other failure, leaving the loading flags as they were.
                qualitiesLookup.await()
            } catch (ignored: Exception) {}
        }

        // Restarted whenever isPlaying flips. While it is true, position and duration are copied
        // into state once per second; when it turns false the loop ends and the last values stay
        // on screen.
        LaunchedEffect(isPlaying.value) {
            while (isPlaying.value) {
                currentPosition.longValue = player.currentPosition
                duration.longValue = if (player.duration > 0) player.duration else 0L
                delay(1000)
            }
        }

        // Saves progress to Room and Supabase every 10 s while playing, or deletes it within the
        // last five minutes.
        LaunchedEffect(isPlaying.value) {
            trackWatchProgress(player, repository, animeId, isPlaying, currentEpisodeState, currentIdioma)
        }

        // Repeats the on-pause SerieCache save every 10 s of playing. The first save comes 10 s
        // after playback starts, so a pause before then saves nothing here.
        LaunchedEffect(isPlaying.value) {
            while (isPlaying.value) {
                delay(10000)
                repository.getWebServerUrl()?.let { serverUrl ->
                    SerieCache.saveMediaInfo(
                        webServerUrl = serverUrl,
                        episodeNumber = currentEpisodeState.intValue,
                        animeId = animeId,
                        currentPosition = player.currentPosition,
                        currentIdioma = currentIdioma.value,
                    )}
            }
        }

        // Hides the controls 5 s after they are shown or unlocked. Any change of either key
        // cancels the pending delay; for example, a tap that hides them at 3 s stops the timer.
        LaunchedEffect(showControls.value, isLocked.value) {
            if (showControls.value && !isLocked.value) {
                delay(5000)
                showControls.value = false
            }
        }

        if (showLanguageDialog.value) {
            AlertDialog(
                onDismissRequest = { showLanguageDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        showLanguageDialog.value = false
                        val targetIdioma = if (currentIdioma.value == "S") "L" else "S"
                        if (targetIdioma !in availableQualities.value) {
                            // The target is "L" when the current language is "S", and "S" for any
                            // other value. If the target is not in availableQualities, a Toast
                            // names the missing version.
                            val message = if (targetIdioma == "L") cannotSwitchToLatino else cannotSwitchToSub
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        } else {
                            // The new activity gets a relative VIDEO_URL for the same episode and
                            // the target IDIOMA. Its player and all remembered state therefore
                            // start fresh.
                            scope.launch {
                                // Restart the player with the other language of the same episode
                                startActivity(
                                    Intent(context, VideoPlayerActivity::class.java)
                                        .putExtra("VIDEO_URL", "$animeId/${currentEpisodeState.intValue}/$targetIdioma")
                                        .putExtra("ANIME_TITLE", title)
                                        .putExtra("ANIME_ID", animeId)
                                        .putExtra("CURRENT_EPISODE", currentEpisodeState.intValue)
                                        .putExtra("TOTAL_EPISODES", totalEpisodes)
                                        .putExtra("TOTAL_EPISODES_LATINO", totalEpisodesLatino)
                                        .putExtra("IDIOMA", targetIdioma)
                                )
                                // Finished right after startActivity, so only the new player
                                // remains on the back stack.
                                finish()
                            }
                        }
                    }) {
                        Text("OK")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showLanguageDialog.value = false }) {
                        Text("Cancelar")
                    }
                },
                title = { Text("Idioma") },
                text = { Text("¿Cambiar el idioma del episodio?") },
                containerColor = Color(0xFF1A1A1A),
                titleContentColor = Color.White,
                textContentColor = Color.LightGray
            )
        }
        // Confirming sends the report of the current episode and language through Telegram.
        if (showReportDialog.value) {
            // MarkWatchedAction is passed directly as onClick, so it has to be a () -> Unit. It
            // receives the result texts, the reported set and the dialog flag.
            AlertDialog(
                onDismissRequest = { showReportDialog.value = false },
                confirmButton = {
                    TextButton(onClick = MarkWatchedAction(scope, this@VideoPlayerActivity, title, animeId, context, reportSentText, reportFailedText, currentEpisodeState, currentIdioma, reportedEpisodes, showReportDialog)) {
                        Text("Reportar")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showReportDialog.value = false }) {
                        Text("Cancelar")
                    }
                },
                title = { Text("Reportar episodio") },
                text = { Text("¿El episodio no se reproduce bien? Se enviará un reporte.") },
                containerColor = Color(0xFF1A1A1A),
                titleContentColor = Color.White,
                textContentColor = Color.LightGray
            )
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .pointerInput(Unit) {
                    // pointerInput keyed on Unit installs the detector once, but it reads state
                    // objects, so it still sees current values. One tap toggles the controls. A
                    // double tap on the left half seeks back 10 s, clamped at 0, and on the right
                    // half forward 10 s.
                    detectTapGestures(
                        onTap = { showControls.value = !showControls.value },
                        onDoubleTap = { offset ->
                            if (offset.x < size.width / 2) {
                                // Example: a double tap at 0:05 on the left half lands on 0:00,
                                // not at -5 s.
                                player.seekTo((player.currentPosition - 10_000).coerceAtLeast(0))
                                showRewindIndicator.value = true
                            } else {
                                player.seekTo(player.currentPosition + 10_000)
                                showForwardIndicator.value = true
                            }
                        }
                    )
                }
        ) {

            // Each indicator hides 600 ms after it appears. A second double tap while it is shown
            // leaves the value true, so the key does not change and the timer is not restarted.
            LaunchedEffect(showRewindIndicator.value) {
                if (showRewindIndicator.value) {
                    delay(600)
                    showRewindIndicator.value = false
                }
            }

            LaunchedEffect(showForwardIndicator.value) {
                if (showForwardIndicator.value) {
                    delay(600)
                    showForwardIndicator.value = false
                }
            }

            // The PlayerView's built-in controller is off because PlayerControls draws the
            // overlay. update runs again on recomposition and ties keepScreenOn to isVideoReady.
            AndroidView(
                factory = { PlayerView(context).apply { this.player = player; useController = false } },
                modifier = Modifier.fillMaxSize(),
                update = { playerView -> playerView.keepScreenOn = isVideoReady.value }
            )

            if (isLoadingVisible.value) CircularProgressIndicator(Modifier.size(60.dp).align(Alignment.Center),color = MaterialTheme.colorScheme.primary,strokeWidth = 4.dp)

            Box(Modifier.fillMaxSize()) {
                AnimatedVisibility(
                    visible = showRewindIndicator.value,
                    modifier = Modifier.align(Alignment.CenterStart).padding(start = 64.dp),
                    enter = fadeIn() + scaleIn(),
                    exit = fadeOut() + scaleOut()
                ){ IconLabel(Icons.Default.KeyboardArrowLeft, "-10s") }

                AnimatedVisibility(
                    visible = showForwardIndicator.value,
                    modifier = Modifier.align(Alignment.CenterEnd).padding(end = 64.dp),
                    enter = fadeIn() + scaleIn(),
                    exit = fadeOut() + scaleOut()
                ) { IconLabel(Icons.Default.KeyboardArrowRight, "+10s") }
            }

            // Example: Latino with 12 episodes while the sub version has 24 gives 12. A Latino
            // count of 0 falls back to totalEpisodes.
            val lastEpisode = if (currentIdioma.value == "L" && totalEpisodesLatino > 0) totalEpisodesLatino else totalEpisodes
            // In picture-in-picture, neither the overlay controls nor the report action are
            // composed.
            if (!isInPipMode) {
                // The report button of PlayerControls checks the reported set, then asks to confirm.
                CompositionLocalProvider(LocalReportAction provides CheckWatchedAction(animeId, context, alreadyReportedText, currentEpisodeState, currentIdioma, reportedEpisodes, showReportDialog)) {
                // The arguments are positional, so their order matters. The shown values come
                // first, then the callbacks for play/pause, seek, -10 s, +10 s, restart, next and
                // previous, then speed, close, the two enable flags, lock and language.
                PlayerControls(
                    showControls.value,
                    isPlaying.value,
                    title,
                    currentEpisodeState.intValue,
                    duration.longValue,
                    buffered.longValue,
                    currentPosition.longValue,
                    {
                        // Flips the intent to play rather than calling play or pause. isPlaying
                        // catches up through the READY handler and PlayerStateListener.
                        player.playWhenReady = !player.playWhenReady
                    },
                    { newPosition -> player.seekTo(newPosition.toLong()) },
                    { player.seekTo((player.currentPosition - 10_000).coerceAtLeast(0)) },
                    { player.seekTo(player.currentPosition + 10_000) },
                    {
                        // Restart always resumes playback, even from a paused state.
                        player.seekTo(0)
                        player.play()
                    },
                    {
                        // Next only works while below the episode total of the current language
                        // (Latino's when it is known). The extra defaults to 0 when absent, and
                        // then next never advances.
                        if (currentEpisodeState.intValue < lastEpisode) {
                            // Example: anime 7 at episode 3 of 12 in "S" moves to episode 4 and
                            // currentUrl "7/4/S".
                            currentEpisodeState.intValue += 1
                            currentUrl.value = "$animeId/${currentEpisodeState.intValue}/${currentIdioma.value}"
                        }
                    },
                    {
                        // Stops at episode 1. The new relative URL reloads through the loading
                        // effect, which reads a cached start position only for episode 1.
                        if (currentEpisodeState.intValue > 1) {
                            currentEpisodeState.intValue -= 1
                            currentUrl.value = "$animeId/${currentEpisodeState.intValue}/${currentIdioma.value}"
                        }
                    },
                    playbackSpeed.floatValue,
                    { speed ->
                        playbackSpeed.floatValue = speed
                        // Applied immediately to the player.
                        player.setPlaybackSpeed(speed)
                    },
                    onClose,
                    (currentEpisodeState.intValue < lastEpisode),
                    currentEpisodeState.intValue > 1,
                    { locked -> isLocked.value = locked },
                    {
                        // An empty set means the lookup failed or found neither language. The
                        // Toast then shows the formatted message with "animeId-episode" appended,
                        // for example "(7-4)".
                        if (availableQualities.value.isEmpty()) {
                            val messageError = String.format(switchErrorFormat, currentIdioma.value)
                            Toast.makeText(context, "$messageError ($animeId-${currentEpisodeState.intValue})", Toast.LENGTH_SHORT).show()
                        } else {
                            showLanguageDialog.value = true
                        }
                    }
                )
                }
            }
        }
    }

    /**
     * The O annotation limits callers to API 26 and above.
     */
    @OptIn(UnstableApi::class)
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lays content out edge to edge and hides the status and navigation bars. A swipe shows
        // them briefly without leaving this mode.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Keeps the screen on for as long as the activity's window is shown, regardless of the
        // PlayerView's keepScreenOn.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Missing extras fall back to defaults. An empty URL counts as relative and gets the web
        // server URL prefixed. Episode falls back to 1, both totals to 0 and the language to "S".
        val videoUrl = intent.getStringExtra("VIDEO_URL") ?: ""
        val animeTitle = intent.getStringExtra("ANIME_TITLE") ?: getString(R.string.anime_default_title)
        val animeId = intent.getIntExtra("ANIME_ID", 0)
        val currentEpisode = intent.getIntExtra("CURRENT_EPISODE", 1)
        val totalEpisodes = intent.getIntExtra("TOTAL_EPISODES", 0)
        val totalEpisodesLatino = intent.getIntExtra("TOTAL_EPISODES_LATINO", 0)
        val idioma = intent.getStringExtra("IDIOMA") ?: "S"

        setContent {
            // Read inside setContent, so a change of PiP mode recomposes the whole screen with the
            // new value.
            val isInPip = isInPipMode.value
            MaterialTheme {
                VideoPlayerScreen(
                    videoUrl = videoUrl,
                    title = animeTitle,
                    animeId = animeId,
                    currentEpisode = currentEpisode,
                    totalEpisodes = totalEpisodes,
                    totalEpisodesLatino = totalEpisodesLatino,
                    idioma = idioma,
                    isInPipMode = isInPip,
                    onClose = {
                        if (isInPip) {
                            // Unlike finish(), finishAndRemoveTask also removes the activity's
                            // task.
                            finishAndRemoveTask()
                        } else {
                            finish()
                        }
                    }
                )
            }
        }
    }

    /**
     * Called by the system when picture-in-picture is entered or left. It is the only place that
     * writes isInPipMode.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        this.isInPipMode.value = isInPictureInPictureMode
    }

    /**
     * Any user-initiated leave, such as pressing Home, enters 16:9 picture-in-picture on API 26
     * and above, whether or not a video is playing.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val params = PictureInPictureParams.Builder()
                .setAspectRatio(Rational(16, 9))
                .build()
            enterPictureInPictureMode(params)
        }
    }
}
