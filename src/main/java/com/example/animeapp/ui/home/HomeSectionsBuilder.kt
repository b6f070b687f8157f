/*
 * Builds the home screen's vertical lazy list as a function object over LazyListScope, so an
 * instance can be passed directly as list content. Each call reads every MutableState's current
 * value, so sections appear or vanish as the lists change. The order is hero carousel, continue
 * watching, recent episodes, airing, popular, then the bottom spacer. Airing and popular fall back
 * to placeholder shimmer rows when empty and showShimmer is true, and stable string keys keep each
 * section's identity across recompositions.
 */
package com.example.animeapp.ui.home

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.animeapp.ConfigLambdas
import com.example.animeapp.data.local.DispatchFunction
import com.example.animeapp.data.model.Anime
import com.example.animeapp.ui.category.CategoryScreenLambda2
import com.example.animeapp.ui.home.components.AnimeCard
import com.example.animeapp.ui.home.components.AnimeCarousel
import com.example.animeapp.ui.home.components.SectionHeader

import kotlinx.collections.immutable.ImmutableList

class HomeSectionsBuilder(
    private val heroes: MutableState<ImmutableList<Anime>>,
    private val onAnimeClick: (Int) -> kotlin.Unit,
    private val continueWatching: MutableState<ImmutableList<*>>,
    private val context: Context,
    private val recentEpisodes: MutableState<ImmutableList<*>>,
    private val recentEpisodesIndex: MutableState<*>,
    private val recentEpisodesExpanded: MutableState<*>,
    private val recentEpisodesSelected: MutableState<*>,
    private val airingAnime: MutableState<ImmutableList<Anime>>,
    private val onAiringMore: (String, String) -> kotlin.Unit,
    private val showShimmer: MutableState<Boolean>,
    private val popularAnime: MutableState<ImmutableList<Anime>>
) : (LazyListScope) -> kotlin.Unit {
    /**
     * Emits items in a fixed top-to-bottom order; a section whose list is empty adds no items, so
     * later sections move up.
     */
    override fun invoke(p1: LazyListScope) {
        with(p1) {
            if (heroes.value.isNotEmpty()) {
                item(key = "hero_carousel") {
                    AnimeCarousel(
                        animeList = heroes.value,
                        onAnimeClick = onAnimeClick,
                        modifier = Modifier
                    )
                }
            }
            if (continueWatching.value.isNotEmpty()) {
                // The title and the list are separate keyed items, so the header and its row can
                // be recycled independently.
                item(key = "continue_watching_title", content = continueWatchingTitleLambda)
                item(key = "continue_watching_list") {
                    // Row contents come from DispatchFunction built with the continue-watching
                    // state, the value 2 and the context, then applied to this row's scope.
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 2.dp, vertical = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        content = { DispatchFunction(continueWatching, 2, context)(this) }
                    )
                }
            }
            // The unchecked casts let the star-typed states be passed where MutableState<Any?> is
            // expected; the expanded and selected states are passed as they are.
            if (recentEpisodes.value.isNotEmpty()) {
                item(key = "recent_episodes_title", content = recentEpisodesTitleLambda)
                item(key = "recent_episodes_list") {
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 2.dp, vertical = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Keyed by anime id; a click selects the anime and opens the language sheet.
                        @Suppress("UNCHECKED_CAST")
                        CategoryScreenLambda2(recentEpisodes as MutableState<Any?>, recentEpisodesIndex as MutableState<Any?>, recentEpisodesExpanded, recentEpisodesSelected, 1)(this)
                    }
                }
            }
            if (airingAnime.value.isNotEmpty()) {
                item(key = "airing_title") {
                    // Tapping the header's action runs CategoryInvoker with 0 and onAiringMore;
                    // the popular header passes 1 with the same callback.
                    SectionHeader("En emisión", Modifier, { CategoryInvoker(0, onAiringMore).invoke() })
                }
                item(key = "airing_list") {
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 2.dp, vertical = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Items are keyed by anime id, so ids must be unique within the list,
                        // because Compose rejects duplicate keys. A click passes that id to
                        // onAnimeClick.
                        items(airingAnime.value.size, key = { airingAnime.value[it].id }) { AnimeCard(airingAnime.value[it], { onAnimeClick(airingAnime.value[it].id) }) }
                    }
                }
            } else if (showShimmer.value) {
                // The shimmer items carry no key, so they are placed by position. For example,
                // with airingAnime empty and showShimmer true, this adds the title and a row of
                // five ShimmerCards.
                item(content = airingTitleLambda)
                item(content = airingShimmerRowLambda)
            }
            if (popularAnime.value.isNotEmpty()) {
                item(key = "popular_title") {
                    SectionHeader("Más populares", Modifier, { CategoryInvoker(1, onAiringMore).invoke() })
                }
                item(key = "popular_list") {
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 2.dp, vertical = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Same as the airing row, but each AnimeCard also receives true as a third
                        // argument.
                        items(popularAnime.value.size, key = { popularAnime.value[it].id }) { AnimeCard(popularAnime.value[it], { onAnimeClick(popularAnime.value[it].id) }, true) }
                    }
                }
            } else if (showShimmer.value) {
                // Shimmer is shown only while the popular list is empty and showShimmer is true;
                // if showShimmer is false, the section is left out entirely.
                item(content = popularTitleLambda)
                item(content = popularShimmerRowLambda)
            }
            // The spacer is always added, even when every section above is empty.
            item(key = "bottom_spacer", content = bottomSpacerLambda)
        }
    }
}
