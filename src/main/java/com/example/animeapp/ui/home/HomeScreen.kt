/*
 * Renders the home feed from the flows that HomeViewModel exposes, inside a pull-to-refresh
 * container on a black surface. It shows either a full-screen error with a retry button or a list
 * with these parts in order: featured carousel, continue-watching row, recent-episodes row, airing
 * row and popular row. Both continue-watching cards and the language sheet start
 * VideoPlayerActivity with the same set of intent extras. A tap on a recent episode only records
 * the anime in local state and opens a bottom sheet, which then picks the language. Detail and
 * see-all navigation go to the caller's callbacks, and refreshes go through onRefreshRequested.
 */
package com.example.animeapp.ui.home

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.remote.StreamingRepository
import com.example.animeapp.ui.components.LanguageSelector
import com.example.animeapp.ui.home.components.AnimeHorizontalList
import com.example.animeapp.ui.home.components.ContinueWatchingCard
import com.example.animeapp.ui.home.components.AnimeCarousel
import com.example.animeapp.ui.home.components.RecentEpisodeCard
import com.example.animeapp.ui.home.components.SectionHeader
import com.example.animeapp.ui.player.VideoPlayerActivity
import kotlinx.coroutines.launch

/**
 * onAnimeClick receives an anime id, and onSeeAllClick receives a section key and its display
 * title, such as "popular" and "Más populares". The opt-in covers the experimental Material 3
 * sheet and pull-to-refresh APIs used below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onAnimeClick: (Int) -> Unit,
    onSeeAllClick: (String, String) -> Unit,
    viewModel: HomeViewModel
) {
    // Each flow is collected only while the lifecycle is at least STARTED, and every new value
    // recomposes the screen.
    val airingAnime by viewModel.airingAnime.collectAsStateWithLifecycle()
    val popularAnime by viewModel.popularAnime.collectAsStateWithLifecycle()
    val recentEpisodes by viewModel.recentEpisodes.collectAsStateWithLifecycle()
    val continueWatching by viewModel.continueWatching.collectAsStateWithLifecycle()
    val featured by viewModel.featured.collectAsStateWithLifecycle()
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    val error by viewModel.errorMessage.collectAsStateWithLifecycle()
    // Passed to every RecentEpisodeCard, so a new counter value recomposes those cards even when
    // recentEpisodes is unchanged.
    val refreshCounter by viewModel.refreshCounterFlow.collectAsStateWithLifecycle()
    
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState()
    // The selection and the visibility flag are separate, and the sheet opens only when both are
    // set. Plain remember does not survive configuration changes, so an open sheet is lost on
    // rotation.
    var selectedAnimeForSheet by remember { mutableStateOf<Anime?>(null) }
    var showSheet by remember { mutableStateOf(false) }
    // Keyed on onAnimeClick, so it holds the same lambda reference until the caller passes a new
    // one. It is shared by the carousel and both horizontal lists.
    val currentOnAnimeClick = remember(onAnimeClick) { onAnimeClick }
    val listState = rememberLazyListState()

    // Vuelve al inicio de la lista cuando hay destacados
    LaunchedEffect(featured.isNotEmpty()) {
        // The effect restarts only when the key flips between true and false, so it also runs when
        // featured becomes empty. This guard skips the scroll in that case.
        if (featured.isNotEmpty()) {
            listState.scrollToItem(0)
        }
    }

    val pullToRefreshState = rememberPullToRefreshState()

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Black
    ) {
        // The indicator follows isLoading, so it also spins for loads that were not started by a
        // pull.
        PullToRefreshBox(
            isRefreshing = isLoading,
            onRefresh = { viewModel.onRefreshRequested() },
            modifier = Modifier.fillMaxSize(),
            state = pullToRefreshState
        ) {
            // The error screen needs both airing and popular to be empty. If either list has data,
            // the list is shown and the error text is not displayed.
            if (error != null && popularAnime.isEmpty() && airingAnime.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // Delegated locals cannot be smart cast, so the elvis is needed even after
                        // the null check above.
                        Text(text = error ?: "Error", color = MaterialTheme.colorScheme.error)
                        Spacer(modifier = Modifier.height(16.dp))
                        Button(onClick = { viewModel.onRefreshRequested() }) { Text("Reintentar") }
                    }
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 80.dp, top = 0.dp)
                ) {
                    // The carousel is always item 0, even with an empty featured list, and it is
                    // the target of the scroll-to-top effect.
                    item {
                        AnimeCarousel(featured, currentOnAnimeClick, Modifier)
                    }

                    // 1. CONTINUAR VIENDO
                    if (continueWatching.isNotEmpty()) {
                        item {
                            SectionHeader(title = "Continuar viendo", onSeeAllClick = null)
                        }
                        item {
                            LazyRow(
                                modifier = Modifier.fillMaxWidth(),
                                contentPadding = PaddingValues(horizontal = 16.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                items(continueWatching) { progress ->
                                    ContinueWatchingCard(
                                        progress = progress,
                                        onClick = {
                                            val videoUrl = StreamingRepository.buildVideoUrl(progress.anime.id, progress.episodeNumber, progress.idioma)
                                            val intent = Intent(context, VideoPlayerActivity::class.java).apply {
                                                putExtra("VIDEO_URL", videoUrl)
                                                putExtra("ANIME_TITLE", progress.anime.title)
                                                putExtra("ANIME_ID", progress.anime.id)
                                                putExtra("CURRENT_EPISODE", progress.episodeNumber)
                                                // Both language totals are sent, so the player gets
                                                // the subtitled and Latino episode counts
                                                // separately.
                                                putExtra("TOTAL_EPISODES", progress.anime.availableEpisodes)
                                                putExtra("TOTAL_EPISODES_LATINO", progress.anime.availableEpisodesLatino)
                                                putExtra("IDIOMA", progress.idioma)
                                            }
                                            context.startActivity(intent)
                                        }
                                    )
                                }
                            }
                        }
                    }

                    // 2. EPISODIOS RECIENTES
                    item(content = recentEpisodesTitleLambda)
                    item {
                        LazyRow(
                            modifier = Modifier.fillMaxWidth().height(130.dp),
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // A tap does not navigate here. It stores the anime and raises
                            // showSheet, which opens the language sheet below.
                            items(recentEpisodes) { anime ->
                                RecentEpisodeCard(
                                    anime = anime,
                                    onClick = {
                                        selectedAnimeForSheet = anime
                                        showSheet = true
                                    }, modifier = Modifier, refreshCounter = refreshCounter
                                )
                            }
                        }
                    }

                    item {
                        SectionHeader(title = "En emisión", onSeeAllClick = { onSeeAllClick("en_emision", "En emisión") })
                    }
                    item {
                        // key gives the list a fixed identity within its item.
                        key("airing_view") {
                            AnimeHorizontalList(airingAnime, currentOnAnimeClick)
                        }
                    }
                    item {
                        SectionHeader(title = "Más populares", onSeeAllClick = { onSeeAllClick("popular", "Más populares") })
                    }
                    item {
                        key("popular_view") {
                            // The third argument is true only for the popular list, which
                            // separates it from the airing list above.
                            AnimeHorizontalList(popularAnime, currentOnAnimeClick, true)
                        }
                    }
                }
            }

            if (showSheet && selectedAnimeForSheet != null) {
                ModalBottomSheet(
                    onDismissRequest = { showSheet = false },
                    sheetState = sheetState,
                    containerColor = Color(0xFF121212),
                    contentColor = Color.White
                ) {
                    // The non-null assertion relies on the check just above, because the sheet is
                    // composed only while selectedAnimeForSheet is set.
                    val anime = selectedAnimeForSheet!!
                    // The sheet always offers the highest episode across both languages. For
                    // example, with 12 subtitled and 10 Latino episodes, maxEps is 12, so hasSub
                    // is true (12 <= 12) and hasLatino is false (12 <= 10 fails). With 8 and 8,
                    // both flags are true.
                    val maxEps = maxOf(anime.availableEpisodes, anime.availableEpisodesLatino)
                    LanguageSelector(
                        episode = maxEps,
                        hasSub = maxEps <= anime.availableEpisodes,
                        hasLatino = maxEps <= anime.availableEpisodesLatino,
                        onLanguageSelected = { idioma ->
                            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion { if (!sheetState.isVisible) showSheet = false }
                            val videoUrl = StreamingRepository.buildVideoUrl(anime.id, maxEps, idioma)
                            val intent = Intent(context, VideoPlayerActivity::class.java).apply {
                                putExtra("VIDEO_URL", videoUrl)
                                putExtra("ANIME_TITLE", anime.title)
                                putExtra("ANIME_ID", anime.id)
                                // The current episode is maxEps, matching the URL built above, so
                                // the player opens at that episode in the chosen language.
                                putExtra("CURRENT_EPISODE", maxEps)
                                putExtra("TOTAL_EPISODES", anime.availableEpisodes)
                                putExtra("TOTAL_EPISODES_LATINO", anime.availableEpisodesLatino)
                                putExtra("IDIOMA", idioma)
                            }
                            context.startActivity(intent)
                        }
                    )
                }
            }
        }
    }
}
