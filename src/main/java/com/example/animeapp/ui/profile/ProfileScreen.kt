/*
 * Draws the profile page from ProfileViewModel state: a header with avatar, name, email line,
 * three counters and an optional edit button, a four-tab row, and either a three-column grid of
 * the selected list or an empty message, with a settings button over the top end. The screen keeps
 * no selection of its own. A tab click calls selectTab, and the selectedTab value that comes back
 * picks both the highlighted tab and the list shown. Card, edit and settings clicks only call the
 * lambdas passed in. The ProfileGrid classes and ProfileGridItemContent give per-index key,
 * content-type and cell functions over an untyped list.
 */
package com.example.animeapp.ui.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.example.animeapp.R
import com.example.animeapp.data.model.Anime
import com.example.animeapp.ui.home.components.AnimeCard
import com.example.animeapp.ui.theme.AccentColor

/**
 * Takes only callbacks and the view model, so the caller decides what each click means. Every
 * displayed value is read from view model flows and redraws when they emit.
 */
@Composable
fun ProfileScreen(
    onAnimeClick: (Int) -> Unit,
    onSettingsClick: () -> Unit,
    onEditClick: () -> Unit,
    viewModel: ProfileViewModel
) {
    // These states are collected only while the lifecycle is at least STARTED.
    val index by viewModel.selectedTab.collectAsStateWithLifecycle()
    // Each of these lists feeds its tab count and, when selected, the grid. favoritos and vistos
    // also feed the second and third header stats, so those stats always match the counts under
    // tabs 1 and 3.
    val animenViendo by viewModel.watchingAnimes.collectAsStateWithLifecycle()
    val favoritos by viewModel.favoriteAnimes.collectAsStateWithLifecycle()
    val pendientes by viewModel.laterAnimes.collectAsStateWithLifecycle()
    val vistos by viewModel.watchedAnimes.collectAsStateWithLifecycle()

    // Obtener datos del perfil y usuario actual.
    val user by viewModel.profileFlow.collectAsStateWithLifecycle()
    // noIniciado decides two things below: whether the email line shows the not_signed_in string,
    // and whether the edit button is composed at all.
    val noIniciado by viewModel.signedOutFlow.collectAsStateWithLifecycle()
    val emailUsuario by viewModel.sessionEmailFlow.collectAsStateWithLifecycle()

    // This order fixes each tab's position. Reordering these entries changes which list a stored
    // selectedTab value points to.
    val tabs = listOf(
        TabItem(stringResource(R.string.tab_watching), Icons.Filled.Visibility, animenViendo),
        TabItem(stringResource(R.string.tab_favorites), Icons.Filled.Favorite, favoritos),
        TabItem(stringResource(R.string.tab_pending), Icons.Filled.Bookmark, pendientes),
        TabItem(stringResource(R.string.tab_watched), Icons.Filled.CheckCircle, vistos)
    )

    // This sums the four list sizes. An anime present in more than one list counts once per list,
    // so 2 watching, 3 favorites, 1 pending and 4 watched gives 10.
    val totalInLists = animenViendo.size + favoritos.size + pendientes.size + vistos.size

    // The outer Box lets the settings Surface, declared after the Column, sit on top of the header
    // at the top end.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // The grid or empty message is the last child and takes the height left after the header
        // and tab row, so a taller header leaves fewer visible grid rows.
        Column(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 48.dp, bottom = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This Box wraps its largest child, so the avatar block is 170dp tall and the glow
                // extends 35dp past the avatar on every side: (170 - 100) / 2 = 35.
                Box(contentAlignment = Alignment.Center) {
                    // The 170dp glow is declared first, so it draws underneath the 100dp avatar
                    // centered over it.
                    Box(
                        modifier = Modifier
                            .size(170.dp)
                            .background(
                                Brush.radialGradient(
                                    colors = listOf(
                                        Color(0x55E50914),
                                        Color(0x22E50914),
                                        Color.Transparent
                                    )
                                ),
                                CircleShape
                            )
                    )

                    // clip comes before background so the cropped image and the fill stay inside
                    // the circle. The border is drawn on the same circle.
                    Box(
                        modifier = Modifier
                            .size(100.dp)
                            .clip(CircleShape)
                            .background(Color(0xFF1A1A1A))
                            .border(3.dp, AccentColor, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // Both user and avatarUrl may be null. Either case falls back to the
                        // Person icon.
                        if (user?.avatarUrl != null) {
                            // While the image loads, nothing is drawn over the box, so the dark
                            // fill shows through. Crop scales the picture to cover the 100dp
                            // circle and trims what overflows.
                            AsyncImage(
                                model = user?.avatarUrl,
                                contentDescription = "Foto de perfil",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            // The 56dp icon is centered in the 100dp circle, which leaves 22dp on
                            // each side. A null contentDescription gives it no accessibility
                            // label.
                            Icon(Icons.Filled.Person, null, Modifier.size(56.dp), tint = Color.Gray)
                        }
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))
                // This fallback name shows while user or its username is null.
                Text(text = user?.username ?: "Kuro Streamer", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = Color.White)

                // When signed out, the not-signed-in string replaces the line. Otherwise the
                // sessionEmailFlow value shows, or an empty line when it is null.
                val textoEmail = if (noIniciado) stringResource(R.string.not_signed_in) else (emailUsuario ?: "")
                // An empty string still renders a one-line Text, so the header keeps the same
                // height whether or not an email is known.
                Text(text = textoEmail, style = MaterialTheme.typography.bodyMedium, color = Color.Gray)

                // SpaceEvenly spreads equal gaps across all five children (three stats and two
                // dividers), so a wider stat number shifts the dividers too.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The first stat shows totalInLists, the sum over all four lists, not the size
                    // of any one list.
                    StatItem(valor = totalInLists, etiqueta = stringResource(R.string.stat_watched))
                    // These 1dp by 32dp boxes are the faint dividers between the three stats.
                    Box(modifier = Modifier.height(32.dp).width(1.dp).background(Color.White.copy(alpha = 0.12f)))
                    StatItem(valor = favoritos.size, etiqueta = stringResource(R.string.stat_favorites))
                    Box(modifier = Modifier.height(32.dp).width(1.dp).background(Color.White.copy(alpha = 0.12f)))
                    StatItem(valor = vistos.size, etiqueta = stringResource(R.string.stat_completed))
                }

                // The edit button appears only when signed in.
                if (!noIniciado) {
                    // outlinedButtonColors gives a transparent container, so only the
                    // semi-transparent accent border and the white content show against the black
                    // header. Clicks go to onEditClick unchanged.
                    Button(
                        onClick = onEditClick,
                        modifier = Modifier.padding(top = 16.dp),
                        shape = RoundedCornerShape(16.dp),
                        border = BorderStroke(1.dp, AccentColor.copy(alpha = 0.6f)),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.White),
                        content = edit_profile_button_text
                    )
                }
            }

            // The indicator also reads tabPositions[index], so it relies on the same 0..3 range as
            // the list lookup below.
            TabRow(
                selectedTabIndex = index,
                containerColor = Color.Black,
                contentColor = AccentColor,
                divider = {},
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        modifier = Modifier.tabIndicatorOffset(tabPositions[index]),
                        color = AccentColor
                    )
                }
            ) {
                // Selection is not kept locally. A click goes to selectTab, and the new value
                // comes back through selectedTab to redraw the row.
                tabs.forEachIndexed { i, tab ->
                    Tab(selected = index == i, onClick = { viewModel.selectTab(i) },
                        text = {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                // Bold marks the selected title, in step with the accent colour of
                                // the count below. Both compare index with this tab's position i.
                                Text(tab.title, fontSize = 12.sp, fontWeight = if (index == i) FontWeight.Bold else FontWeight.Normal)
                                // The count under each title is the size of that tab's list, which
                                // matches the grid contents.
                                Text(tab.list.size.toString(), fontSize = 10.sp, color = if (index == i) AccentColor else Color.Gray)
                            }
                        },
                        icon = { Icon(tab.icon, null, Modifier.size(18.dp)) }
                    )
                }
            }

            // The tab order in tabs maps index to a list: 0 watching, 1 favorites, 2 pending, 3
            // watched. The selectedTab value must stay within 0..3 for this lookup.
            val lista = tabs[index].list
            // An empty list swaps the grid for a message naming the current tab.
            if (lista.isEmpty()) {
                // The message takes the grid's place and the height left below the tab row. Its
                // argument is the same localized title shown in the tab row.
                EmptyState(tabs[index].title)
            } else {
                // The grid has a fixed three columns regardless of screen width.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.spacedBy(18.dp)
                ) {
                    // A card click passes only the anime id upward.
                    items(lista) { anime ->
                        AnimeCard(anime, onClick = { onAnimeClick(anime.id) }, modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        }

        // Botón de configuración superpuesto esquina superior derecha
        Surface(
            onClick = onSettingsClick,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(8.dp),
            shape = CircleShape,
            color = Color.White.copy(alpha = 0.08f)
        ) {
            // The 20dp icon with 8dp padding on each side makes a 36dp circle. statusBarsPadding
            // on the Surface keeps it below the status bar, and the 60% white tint over an 8%
            // white fill keeps it muted.
            Icon(
                Icons.Filled.Settings,
                contentDescription = stringResource(R.string.cd_settings),
                tint = Color.White.copy(alpha = 0.6f),
                modifier = Modifier.padding(8.dp).size(20.dp)
            )
        }
    }
}

/**
 * This shows a number over a small gray label. The value is printed as given, including zero.
 */
@Composable
fun StatItem(
    valor: Int,
    etiqueta: String
) {
    // Both lines are centered in one column, so each stat is as wide as its longer line, whether
    // that is the number or the label.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = "$valor",
            style = MaterialTheme.typography.titleLarge,
            color = Color.White,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = etiqueta,
            style = MaterialTheme.typography.labelMedium,
            color = Color.Gray
        )
    }
}

/**
 * This fills the remaining space and centers an icon and two lines. tabName is inserted in quotes
 * into the first line.
 */
@Composable
fun EmptyState(tabName: String) {
    // fillMaxSize inside the 32dp padding takes all the space the caller leaves. On the profile
    // screen, that is the area under the tab row.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 64dp icon and the 16dp spacer sit above the text, and Arrangement.Center centers the
        // whole stack vertically within the padded area.
        Icon(
            imageVector = Icons.Filled.Inbox,
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = Color.DarkGray
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "Tu lista de \"$tabName\" est\u00e1 vac\u00eda",
            style = MaterialTheme.typography.bodyMedium,
            color = Color.Gray,
            textAlign = TextAlign.Center
        )
        // The hint line is a fixed literal, not a string resource, and does not depend on tabName.
        Text(
            text = "Explora animes y a\u00f1\u00e1delos para verlos aqu\u00ed.",
            color = Color.DarkGray,
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center
        )
    }
}

/** One profile tab: its title, its icon and the list of that user list status. */
data class TabItem(val title: String, val icon: ImageVector, val list: List<Anime>)

/** Grid key for the profile list: the key function applied to the item at the index. */
class ProfileGridKeyedItems(private val key: (Any?) -> Any?, private val list: List<*>) : (Int) -> Any {
    /**
     * key(list[index]) throws IndexOutOfBoundsException for an index outside list, and !! throws
     * NullPointerException when key returns null, so every item must map to a non-null key.
     */
    override fun invoke(index: Int): Any = key(list[index])!!
}

/** All profile grid cells share one content type. */
class ProfileGridTypedItems(private val list: List<*>) : (Int) -> Any? {
    /**
     * Always returns null, so every cell shares a single unnamed content type whatever the list
     * holds.
     */
    override fun invoke(index: Int): Any? = null
}

/** One profile grid cell: the anime card, whose click passes the anime id on. */
@Suppress("UNCHECKED_CAST")
@Composable
fun ProfileGridItemContent(list: List<*>, onAnimeClick: Function1<*, *>, index: Int) {
    // The element at index must be an Anime; anything else makes this cast throw
    // ClassCastException when the cell is composed.
    val anime = list[index] as Anime
    // The cast of onAnimeClick is unchecked, so a lambda taking another parameter type passes here
    // and fails only when a card is clicked and receives anime.id.
    AnimeCard(anime, onClick = { (onAnimeClick as (Int) -> Unit)(anime.id) }, modifier = Modifier.fillMaxWidth())
}
