/*
 * Replays a SeekBar call with the Composer it is invoked with, using the position, duration, seek
 * and dismiss callbacks and change flags captured when it was built.
 */
package com.example.animeapp.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recompose callback for the seek bar
public final class SeekBarContentWrapper implements Function2<Composer, Integer, Unit> {
    /**
     * These are snapshot values: this wrapper keeps the value it was given, so a later playback
     * position needs a new wrapper.
     */
    public final long position;
    public final long duration;
    public final Function1 onSeek;
    public final Function0 onDismiss;
    public final int changedFlags;

    public SeekBarContentWrapper(long position, long duration, Function1 onSeek, Function0 onDismiss, int changedFlags) {
        this.position = position;
        this.duration = duration;
        this.onSeek = onSeek;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public Unit invoke(Composer composerInstance, Integer changed) {
        // Unboxed and discarded; changedFlags | 1 goes to updateChangedFlags() instead, so 6 becomes 7.
        changed.intValue();
        // onSeek and onDismiss are forwarded as given; this class never invokes them itself.
        PlayerControlsKt.SeekBar(
                position,
                duration,
                onSeek,
                onDismiss,
                composerInstance,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)
        );
        return Unit.INSTANCE;
    }
}
