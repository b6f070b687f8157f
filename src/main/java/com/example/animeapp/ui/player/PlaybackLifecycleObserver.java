/*
 * Reacts to lifecycle events from any owner it is registered with. On ON_PAUSE or ON_STOP it may
 * pause the ExoPlayer, then reads the position and duration. When both pass the thresholds, it
 * launches a coroutine in the given scope that hands them to saveOrDeleteProgress with the episode
 * and language states. Other events are ignored.
 */
package com.example.animeapp.ui.player;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.exoplayer.ExoPlayer;

import com.example.animeapp.data.remote.AnimeRepository;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

// Pauses playback and saves progress when the screen is paused or stopped
public final class PlaybackLifecycleObserver implements LifecycleEventObserver {
    /**
     * When true, playback continues through pause and stop, and progress is still saved.
     */
    public final boolean keepPlaying;
    public final ExoPlayer player;
    public final CoroutineScope scope;
    public final AnimeRepository repository;
    public final int animeId;
    public final MutableIntState episodeState;
    public final MutableState idiomaState;

    public PlaybackLifecycleObserver(boolean keepPlaying, ExoPlayer player, CoroutineScope scope,
                                     AnimeRepository repository, int animeId,
                                     MutableIntState episodeState, MutableState idiomaState) {
        this.keepPlaying = keepPlaying;
        this.player = player;
        this.scope = scope;
        this.repository = repository;
        this.animeId = animeId;
        this.episodeState = episodeState;
        this.idiomaState = idiomaState;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            // Both events share one branch, so leaving the screen, which fires ON_PAUSE then
            // ON_STOP, can launch the save twice.
            case ON_STOP:
            case ON_PAUSE:
                // Pause unless background playback is enabled
                if (!keepPlaying) {
                    player.pause();
                }

                // Save progress only for videos longer than five minutes
                long currentPos = player.getCurrentPosition();
                // If ExoPlayer does not know the duration yet, it reports a negative value, which
                // fails the check below.
                long totalDur = player.getDuration();

                // Example: a position of 0, or a duration of exactly 300000 ms, skips the save;
                // position 1000 with duration 300001 launches it.
                if (currentPos > 0 && totalDur > 300000L) {
                    // Position and duration are passed as values read now, while the episode and
                    // language states are passed as objects and read when the save runs.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) ->
                            SaveOrDeleteProgressKt.saveOrDeleteProgress(
                            currentPos, totalDur, repository, animeId, episodeState, idiomaState, continuation
                    ));
                }
                break;

            default:
                break;
        }
    }
}
