package com.example.animeapp.data.remote

import com.example.animeapp.data.model.Anime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * Helper: productor principal del stream que inicializa el master,
 * lanza el collector, el fetch remoto y la escritura en caché.
 */
internal suspend fun ProducerScope<Anime>.produceAnimeStream(repository: AnimeRepository, localAnime: Anime?, id: Int) {
    // Without a local copy, a placeholder with only the id is shown first.
    val masterState = MutableStateFlow(localAnime ?: Anime(id, "Cargando...", ""))
    val collectorJob = launch { collectAnimeStream(masterState, this@produceAnimeStream) }

    // Suspends until the remote fetch ends, so the master holds its result afterwards.
    repository.startSupabaseFetch(masterState, id)

    // Reads masterState.value when it runs, persisting whatever the fetch left there.
    launch(Dispatchers.IO) { repository.writeAnimeToCache(id, masterState) }

    collectorJob.cancelAndJoin(); send(masterState.value)
}
