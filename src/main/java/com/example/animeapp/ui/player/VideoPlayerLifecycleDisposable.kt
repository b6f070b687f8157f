/*
 * Ends a DisposableEffect by removing the observer from the owner's lifecycle, so it gets no
 * further lifecycle events.
 */
package com.example.animeapp.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class VideoPlayerLifecycleDisposable(
    val lifecycleOwner: LifecycleOwner,
    val lifecycleObserver: PlaybackLifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }
}
