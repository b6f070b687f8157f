/*
 * Detail page for one anime. DetailScreen collects the ViewModel's flows and chooses between the
 * content, a shimmer while loading, and an error message with a retry button. It also owns the
 * bottom sheet that edits the user's list entry. DetailContent holds no state of its own: it lays
 * out the banner, facts, genre chips, actions, synopsis, and the related and recommended rows, and
 * reports every tap through its callbacks. InfoText and RelationCard are the small pieces it
 * repeats.
 */
@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)

package com.example.animeapp.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.example.animeapp.R
import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.model.AnimeRelation
import com.example.animeapp.ui.auth.AuthMultiAction
import com.example.animeapp.ui.components.ShimmerDetails
import com.example.animeapp.ui.detail.components.UserListSheet
import com.example.animeapp.ui.home.components.AnimeCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
fun DetailScreen(
    animeId: Int,
    onBack: () -> Unit,
    onEpisodesClick: () -> Unit,
    onAnimeClick: (Int) -> Unit,
    onGenreClick: (String) -> Unit,
    viewModel: DetailViewModel
) {
    // All five flows are collected only while the lifecycle is at least STARTED.
    val anime by viewModel.anime.collectAsStateWithLifecycle()
    val loading by viewModel.loading.collectAsStateWithLifecycle()
    val error by viewModel.error.collectAsStateWithLifecycle()
    val synopsisEmpty by viewModel.synopsisEmpty.collectAsStateWithLifecycle()
    val userListStatus by viewModel.userListStatus.collectAsStateWithLifecycle()
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // showSheet is remembered, not saved, so an open sheet closes when the activity is recreated.
    val showSheet = remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Copying the delegated value into a local makes the non-null smart cast in the branch
        // below possible, because a delegated property cannot be smart-cast.
        val current = anime
        // The order of the branches sets priority. A non-null anime is shown even while loading is
        // true or an error is set, so a value left in anime stays on screen during a reload. The
        // shimmer appears only when there is no data yet, and the error view only when neither of
        // those applies.
        when {
            current != null -> DetailContent(current, synopsisEmpty, userListStatus, onBack, onEpisodesClick, { FlagStateAction(showSheet, 0).invoke() }, onAnimeClick, onGenreClick)
            loading -> ShimmerDetails()
            else -> Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                // A null error still shows the retry button, with an empty line above it.
                InfoText(error ?: "")
                Button(onClick = { DetailReloadAction(0, viewModel).invoke() }) { Text("Reintentar") }
            }
        }
    }

    // The sheet is in the composition only while showSheet is true. Its onDismissRequest runs when
    // the user swipes it down or taps outside it.
    if (showSheet.value) {
        ModalBottomSheet(onDismissRequest = { FlagStateAction(showSheet, 1).invoke() }, sheetState = sheetState) {
            // UserListSheet receives the current status. Every choice it reports goes to a new
            // UserListUpdateHandler, which also receives the scope, the sheet state and the flag.
            UserListSheet(userListStatus) { UserListUpdateHandler(viewModel, scope, sheetState, showSheet).invoke(it) }
        }
    }
}

/** Hides the list sheet in the screen's scope; the caller attaches what runs once it is hidden. */
fun hideSheet(scope: CoroutineScope, sheetState: SheetState): Job = scope.launch { sheetState.hide() }

@Composable
fun DetailContent(
    anime: Anime,
    synopsisEmpty: Boolean,
    userListStatus: String?,
    onBack: () -> Unit,
    onEpisodesClick: () -> Unit,
    onOpenListSheet: () -> Unit,
    onAnimeClick: (Int) -> Unit,
    onGenreClick: (String) -> Unit
) {
    // The context is read during composition because a click lambda cannot read a
    // CompositionLocal. The trailer action receives it as an argument instead.
    val context = LocalContext.current
    // The whole page scrolls as one column. The LazyRows inside scroll only horizontally, which is
    // why nesting them in verticalScroll is allowed.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Box {
            // The cover fills a 320dp-high banner with Crop, so images of any other shape are cut
            // to fit. The back button is drawn on top of it.
            AsyncImage(
                model = anime.imageUrl,
                contentDescription = anime.title,
                modifier = Modifier.fillMaxWidth().height(320.dp),
                contentScale = ContentScale.Crop
            )
            // statusBarsPadding moves the back button below the status bar when the page is drawn
            // edge to edge.
            IconButton(onClick = onBack, modifier = Modifier.statusBarsPadding()) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.ver_atras), tint = Color.White)
            }
        }
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(anime.title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = Color.White)
            // Optional facts are skipped rather than shown empty. A null score, episode count or
            // rating, a blank status and an empty studio list each drop their line.
            anime.score?.let { InfoText("Puntuación: $it") }
            if (anime.status.isNotBlank()) InfoText("Estado: ${anime.status}")
            anime.episodes?.let { InfoText("Episodios: $it") }
            anime.rating?.let { InfoText("Clasificación: $it") }
            if (anime.studios.isNotEmpty()) InfoText("Estudios: ${anime.studios.joinToString()}")
            // A genre chip opens the search filtered by that genre.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // FlowRow wraps the chips onto new lines, so a long genre list never needs
                // horizontal scrolling.
                anime.genres.forEach { genre ->
                    AssistChip(onClick = { AuthMultiAction(onGenreClick, 4, genre).invoke() }, label = { Text(genre) })
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both buttons always show. The list button's text depends only on whether
                // userListStatus is null, not on which list it names.
                Button(onClick = onEpisodesClick) { Text("Ver episodios") }
                OutlinedButton(onClick = onOpenListSheet) { Text(if (userListStatus == null) "Añadir a mi lista" else "En mi lista") }
                // The trailer button appears only when there is a trailer to open.
                if (anime.trailerId != null) {
                    OutlinedButton(onClick = { AuthMultiAction(anime, 2, context).invoke() }) { Text("Tráiler") }
                }
            }
            // The fallback text is chosen by the ViewModel's synopsisEmpty flag, not by checking
            // anime.synopsis here.
            Text(if (synopsisEmpty) "Sinopsis no disponible." else anime.synopsis, color = Color.LightGray)
            // Each row is composed only when its list is non-empty, so no heading ever appears
            // without items.
            if (anime.relations.isNotEmpty()) {
                Text("Relacionados", fontWeight = FontWeight.Bold, color = Color.White)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // items without a key identifies cards by position, so state remembered in a
                    // card stays with its index if the list changes.
                    items(anime.relations) { relation ->
                        RelationCard(relation, { AuthMultiAction(onAnimeClick, 3, relation).invoke() }, Modifier.width(110.dp), relation.type)
                    }
                }
            }
            if (anime.recommendations.isNotEmpty()) {
                Text("Recomendados", fontWeight = FontWeight.Bold, color = Color.White)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(anime.recommendations) { recommended ->
                        AnimeCard(recommended, onClick = { onAnimeClick(recommended.id) }, modifier = Modifier.width(110.dp))
                    }
                }
            }
        }
    }
}

/** One line of detail information. */
@Composable
fun InfoText(text: String) {
    Text(text, style = MaterialTheme.typography.bodyMedium, color = Color.Gray)
}

/** A related anime: its cover, the given label (the relation kind) and its title. */
@Composable
fun RelationCard(relation: AnimeRelation, onClick: () -> Unit, modifier: Modifier, label: String) {
    // clickable is added to the caller's modifier, so the click area covers the whole card at the
    // width the caller sets.
    Column(modifier = modifier.clickable(onClick = onClick)) {
        // The cover has a fixed 150dp height and is cropped, so cards line up whatever the image
        // size.
        AsyncImage(
            model = relation.imageUrl,
            contentDescription = relation.title,
            modifier = Modifier.fillMaxWidth().height(150.dp).clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        Text(label, color = MaterialTheme.colorScheme.primary, fontSize = 11.sp)
        Text(relation.title, color = Color.White, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}
