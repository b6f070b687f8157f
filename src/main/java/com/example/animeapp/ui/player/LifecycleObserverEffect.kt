/*
 * Keeps a playback lifecycle observer registered for as long as a disposable Compose effect stays
 * active. The observer is built from the player, coroutine scope, repository, episode and two
 * state holders passed in. invoke must receive the effect's DisposableEffectScope.
 */
package com.example.animeapp.ui.player

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.example.animeapp.data.remote.AnimeRepository
import kotlinx.coroutines.CoroutineScope

@Suppress("ktlint:standard:function-naming")
class LifecycleObserverEffect(
    val lifecycleOwner: LifecycleOwner,
    val autoPlay: Boolean,
    val player: ExoPlayer,
    val scope: CoroutineScope,
    val repository: AnimeRepository,
    val episode: Int,
    val indexState: MutableIntState,
    val stateHolder: MutableState<*>
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val effectScope = p as DisposableEffectScope
        // A new observer is built on each invocation, so the one removed on dispose is the same
        // instance this call added.
        val lifecycleObserver = PlaybackLifecycleObserver(
            autoPlay,
            player,
            scope,
            repository,
            episode,
            indexState,
            stateHolder
        )
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        return effectScope.onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }
}
