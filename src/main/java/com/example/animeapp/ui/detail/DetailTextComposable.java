/*
 * Replays an InfoText call with its captured title when Compose recomposes that scope, ignoring
 * the Integer it receives except for a null check.
 */
package com.example.animeapp.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition entry point for {@code InfoText}.
 */
public final class DetailTextComposable implements Function2 {
    public final String title;
    public final int changedFlags;

    public DetailTextComposable(String title, int changedFlags) {
        this.title = title;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting bit 1 forces InfoText to run again instead of skipping; a changedFlags of 6 goes
        // in as 7 before updateChangedFlags adjusts it.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        DetailScreenKt.InfoText(this.title, composer, flags);
        return Unit.INSTANCE;
    }
}
