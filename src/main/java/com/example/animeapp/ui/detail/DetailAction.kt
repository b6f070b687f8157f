package com.example.animeapp.ui.detail

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import com.example.animeapp.data.model.Anime
import com.example.animeapp.data.remote.StreamingRepository
import com.example.animeapp.ui.player.VideoPlayerActivity

// Mode 0 plays the episode, mode 1 selects the episode and shows the dialog
class DetailAction(
    private val episode: Int,
    private val mode: Int,
    private val ref1: Any?,
    private val ref2: Any?
) : () -> Unit {

    /**
     * Places anime in ref1 and context in ref2, which is the order mode 0 casts them in.
     */
    constructor(episode: Int, context: Context, anime: Anime) : this(episode, 0, anime, context)

    override fun invoke() {
        // Any mode other than 0 or 1 does nothing.
        when (mode) {
            0 -> {
                val anime = ref1 as Anime
                val context = ref2 as Context
                val videoUrl = StreamingRepository.buildVideoUrl(anime.id, episode)

                val intent = Intent(
                    context,
                    VideoPlayerActivity::class.java
                ).apply {
                    putExtra("VIDEO_URL", videoUrl)
                    // For title "X" and episode 3, the title extra is "X - Episodio 3".
                    putExtra("ANIME_TITLE", "${anime.title} - Episodio $episode")
                }
                context.startActivity(intent)
            }
            1 -> {
                // In mode 1, ref1 must be a MutableState<Int> and ref2 a MutableState<Boolean>.
                // Other types throw ClassCastException.
                @Suppress("UNCHECKED_CAST")
                val stateless = ref1 as MutableState<Int>
                @Suppress("UNCHECKED_CAST")
                val showDialog = ref2 as MutableState<Boolean>
                stateless.value = episode
                showDialog.value = true
            }
        }
    }
}
