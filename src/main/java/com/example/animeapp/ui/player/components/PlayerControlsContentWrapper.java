/*
 * Keeps the speed, content lambda and change flags of one SidePanelContainer call. When invoked
 * with a Composer, it repeats that call with them.
 */
package com.example.animeapp.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recompose callback for the side panel container
public final class PlayerControlsContentWrapper implements Function2<Composer, Integer, Unit> {
    public final float speed;
    public final ComposableLambdaImpl content;
    public final int changedFlags;

    public PlayerControlsContentWrapper(float speed, ComposableLambdaImpl content, int changedFlags) {
        this.speed = speed;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public Unit invoke(Composer composer, Integer input2) {
        // The incoming int is unboxed and dropped; the stored flags with bit 0 set are passed
        // through updateChangedFlags() instead.
        input2.intValue();
        PlayerControlsKt.SidePanelContainer(
                speed,
                (Function2) content,
                composer,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1)
        );
        return Unit.INSTANCE;
    }
}
