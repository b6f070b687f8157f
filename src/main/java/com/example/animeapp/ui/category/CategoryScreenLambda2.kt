/*
 * Packs three unrelated callbacks into one function object, and the mode field set at construction
 * picks which one invoke runs. Mode 0 fills the category grid, mode 1 fills the recent-episodes
 * row, and any other mode handles a tap on the video player. The two state holders, source and
 * extra are read and cast on every call, so the types passed in must match the mode, or invoke
 * throws ClassCastException when it runs.
 */
package com.example.animeapp.ui.category

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer
import com.example.animeapp.ConfigLambdas
import com.example.animeapp.data.model.Anime
import com.example.animeapp.ui.home.RecentEpisodesRowKey
import com.example.animeapp.ui.home.RecentEpisodesRowContentType
import com.example.animeapp.ui.home.recentEpisodeItemContent
import kotlinx.collections.immutable.ImmutableList

@Suppress("UNCHECKED_CAST")
class CategoryScreenLambda2 : (Any?) -> Unit {
    private val source: Any
    private val extra: Any
    private val itemsState: MutableState<Any?>
    private val loadingState: MutableState<Any?>
    private val mode: Int

    /**
     * For mode 0, both states must hold an ImmutableList and a Boolean, source must be an (Int) ->
     * Unit, and extra must be a String; mode 1 instead needs source and extra to be MutableState
     * values.
     */
    constructor(itemsState: MutableState<Any?>, loadingState: MutableState<Any?>, source: Any, extra: Any, mode: Int) {
        this.mode = mode
        this.itemsState = itemsState
        this.loadingState = loadingState
        this.source = source
        this.extra = extra
    }

    /**
     * The tap constructor always selects mode 2. The pointer scope supplies the width used to
     * split the screen, and the player is the one that seeks.
     */
    constructor(source: PointerInputScope, extra: ExoPlayer, itemsState: MutableState<Any?>, loadingState: MutableState<Any?>) {
        this.mode = 2
        this.source = source
        this.extra = extra
        this.itemsState = itemsState
        this.loadingState = loadingState
    }

    override fun invoke(p1: Any?) {
        when (mode) {
            // Contenido de la cuadrícula de la categoría
            0 -> {
                val scope = p1 as LazyGridScope
                // Placeholder cells appear only during the first load, when nothing is shown yet;
                // an empty list that is not loading produces no cells at all.
                if ((itemsState.value as ImmutableList<*>).isEmpty() && loadingState.value as Boolean) {
                    scope.items(12, itemContent = CategoryListScreenLambdas.shimmerItem)
                } else {
                    val value = itemsState.value as ImmutableList<*>
                    val itemContent = categoryGridItemContent(value, source as (Int) -> Unit, extra as String)
                    scope.items(value.size, CategoryGridKey(ConfigLambdas(6), value), null, CategoryGridContentType(value)) { index ->
                        itemContent(index)
                    }
                }
                // The footer spinner appears only while more pages load onto a list that is
                // already visible, so it never shows together with the twelve placeholder cells.
                if ((loadingState.value as Boolean) && !(itemsState.value as ImmutableList<*>).isEmpty()) {
                    scope.item(span = { ConfigLambdas(7)(this) as GridItemSpan }, content = CategoryListScreenLambdas.loadingFooter)
                }
            }
            // Fila horizontal de la pantalla de inicio
            1 -> {
                val scope = p1 as LazyListScope
                val value = itemsState.value as ImmutableList<*>
                val itemContent = recentEpisodeItemContent(value, loadingState, source as MutableState<Any?>, extra as MutableState<Any?>)
                scope.items(value.size, RecentEpisodesRowKey(ConfigLambdas(11), value), RecentEpisodesRowContentType(value)) { index ->
                    itemContent(index)
                }
            }
            // Toque en el reproductor: mitad derecha avanza 10 s, mitad izquierda retrocede 10 s
            else -> {
                val x = (p1 as Offset).x
                // Integer division happens before the conversion, so a width of 1081 gives 540.0.
                // A tap at x = 600 seeks forward, while a tap at exactly 540 seeks back because
                // the test is strict.
                val midpoint = ((source as PointerInputScope).size.width / 2).toFloat()
                val player = extra as ExoPlayer
                if (x > midpoint) {
                    // ExoPlayer positions are in milliseconds, so 10 * 1000 is a ten-second jump.
                    player.seekTo(player.currentPosition + 10 * 1000)
                    itemsState.value = true
                } else {
                    player.seekTo(player.currentPosition - 10 * 1000)
                    loadingState.value = true
                }
            }
        }
    }
}
