package com.example.animeapp.data.remote

import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper: collector que reenvía emisiones al flujo del canal.
 */
internal class AnimeStreamCollector(private val channelFlowScope: ProducerScope<Anime>) : FlowCollector<Anime> {
    override suspend fun emit(value: Anime) {
        // send suspends until the channel accepts the value.
        channelFlowScope.send(value)
    }
}
