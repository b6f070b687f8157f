package com.example.animeapp.ui.home

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.model.AnimePlaybackProgress
import com.example.animeapp.data.remote.StreamingRepository
import com.example.animeapp.ui.home.components.ContinueWatchingCard
import com.example.animeapp.ui.home.components.RecentEpisodeCard
import com.example.animeapp.ui.player.VideoPlayerActivity

// Item lambdas of the keyed home rows: key by index, no content type, and the item content.

/** Recent-episodes row key: the key function applied to the item at the index. */
class RecentEpisodesRowKey(private val key: (Any?) -> Any?, private val list: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(list[index])!!
}

class RecentEpisodesRowContentType(private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}

/** Recent-episode card; a click selects the anime and opens the language sheet. */
fun recentEpisodeItemContent(
    list: List<*>, refreshCounter: MutableState<Any?>, showSheet: MutableState<Any?>, selectedAnime: MutableState<Any?>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val anime = list[index] as Anime
    RecentEpisodeCard(anime, { selectedAnime.value = anime; showSheet.value = true }, Modifier, refreshCounter.value as Int)
}

/** Continue-watching row key. */
class ContinueWatchingRowKey(private val key: (Any?) -> Any?, private val list: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(list[index])!!
}

class ContinueWatchingRowContentType(private val list: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}

/** Continue-watching card; a click resumes its saved episode and language in the player. */
fun continueWatchingItemContent(list: List<*>, context: Context): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val progress = list[index] as AnimePlaybackProgress
    ContinueWatchingCard(progress) {
        context.startActivity(Intent(context, VideoPlayerActivity::class.java).apply {
            putExtra("VIDEO_URL", StreamingRepository.buildVideoUrl(progress.anime.id, progress.episodeNumber, progress.idioma))
            putExtra("ANIME_TITLE", progress.anime.title)
            putExtra("ANIME_ID", progress.anime.id)
            putExtra("CURRENT_EPISODE", progress.episodeNumber)
            putExtra("TOTAL_EPISODES", progress.anime.availableEpisodes)
            putExtra("TOTAL_EPISODES_LATINO", progress.anime.availableEpisodesLatino)
            putExtra("IDIOMA", progress.idioma)
        })
    }
}
