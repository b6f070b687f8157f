/*
 * Stores every argument of a PlayerControls call, including three change-flag words, and when
 * invoked with a Composer repeats that call with the same values and callbacks. The callbacks are
 * handed over untouched, so whatever they do for play, seek, part changes, speed, fullscreen, lock
 * or back happens inside PlayerControls, not here. Values are fixed at construction, so a new
 * position or playing state needs a new wrapper.
 */
package com.example.animeapp.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recompose callback for the full player controls
public final class PlayerControlsFullWrapper implements Function2<Composer, Integer, Unit> {
    public final boolean isPlaying;
    public final boolean isBuffering;
    public final String title;
    public final int episodeNumber;
    /**
     * Duration, position and buffered position are long values carried as given; nothing here
     * checks their ranges or their order.
     */
    public final long duration;
    public final long position;
    public final long bufferedPosition;
    /**
     * The callbacks use raw Function types, so their argument types are not checked at compile
     * time here.
     */
    public final Function0 onPlayPause;
    public final Function1 onSeek;
    public final Function0 onPrevious;
    public final Function0 onNext;
    public final Function0 onRewind;
    public final Function0 onForward;
    public final Function0 onSettings;
    public final float playbackSpeed;
    public final Function1 onSpeedChange;
    public final Function0 onFullscreen;
    public final boolean isFullscreen;
    public final boolean isLocked;
    public final Function1 onLockChange;
    public final Function0 onBack;
    /**
     * Three flag words are kept because PlayerControls takes that many, and each stays tied to its
     * own position in the call.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int changedFlags3;

    public PlayerControlsFullWrapper(
            boolean isPlaying, boolean isBuffering, String title, int episodeNumber, long duration,
            long position, long bufferedPosition, Function0 onPlayPause, Function1 onSeek,
            Function0 onPrevious, Function0 onNext, Function0 onRewind, Function0 onForward,
            Function0 onSettings, float playbackSpeed, Function1 onSpeedChange, Function0 onFullscreen,
            boolean isFullscreen, boolean isLocked, Function1 onLockChange, Function0 onBack,
            int changedFlags, int changedFlags2, int changedFlags3
    ) {
        this.isPlaying = isPlaying;
        this.isBuffering = isBuffering;
        this.title = title;
        this.episodeNumber = episodeNumber;
        this.duration = duration;
        this.position = position;
        this.bufferedPosition = bufferedPosition;
        this.onPlayPause = onPlayPause;
        this.onSeek = onSeek;
        this.onPrevious = onPrevious;
        this.onNext = onNext;
        this.onRewind = onRewind;
        this.onForward = onForward;
        this.onSettings = onSettings;
        this.playbackSpeed = playbackSpeed;
        this.onSpeedChange = onSpeedChange;
        this.onFullscreen = onFullscreen;
        this.isFullscreen = isFullscreen;
        this.isLocked = isLocked;
        this.onLockChange = onLockChange;
        this.onBack = onBack;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    @Override
    public Unit invoke(Composer composerInstance, Integer changed) {
        // The int passed in is unboxed and ignored; only the stored words feed the call.
        changed.intValue();
        // Only the first word gets bit 0 ORed in; the second and third go to updateChangedFlags() unchanged.
        int combinedChanged = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int combinedChanged2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
        int combinedChanged3 = RecomposeScopeImplKt.updateChangedFlags(changedFlags3);

        // Arguments are positional and must stay in PlayerControls' parameter order; swapping two
        // Function0 callbacks such as onRewind and onForward would still compile.
        PlayerControlsKt.PlayerControls(
                isPlaying, isBuffering, title, episodeNumber, duration, position, bufferedPosition,
                onPlayPause, onSeek, onPrevious, onNext, onRewind, onForward, onSettings,
                playbackSpeed, onSpeedChange, onFullscreen, isFullscreen, isLocked, onLockChange,
                onBack, composerInstance, combinedChanged, combinedChanged2, combinedChanged3
        );
        return Unit.INSTANCE;
    }
}
