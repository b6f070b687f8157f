package com.example.animeapp.data.remote

import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Helper: recoge el master y reenvía sus emisiones al `ProducerScope` del canal.
 */
internal suspend fun collectAnimeStream(masterState: MutableStateFlow<Anime>, channelFlowScope: ProducerScope<Anime>) {
    // Collecting a StateFlow never completes by itself; it runs until cancelled.
    masterState.collect(AnimeStreamCollector(channelFlowScope))
}
