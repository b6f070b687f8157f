/*
 * Compose calls this with a Composer and an Integer to recompose DetailScreen, and it replays the
 * seven arguments captured at construction. Every field is handed straight through; only the
 * changed mask is altered before the call.
 */
package com.example.animeapp.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DetailScreenContent implements Function2 {
    public final int screenFlags;
    public final Function0 onBack;
    public final Function0 onRetry;
    public final Function1 onFilterChange;
    public final Function1 onQueryChange;
    public final DetailViewModel viewModel;
    public final int changedFlags;

    public DetailScreenContent(int screenFlags, Function0 onBack, Function0 onRetry, Function1 onFilterChange, Function1 onQueryChange, DetailViewModel viewModel, int changedFlags) {
        this.screenFlags = screenFlags;
        this.onBack = onBack;
        this.onRetry = onRetry;
        this.onFilterChange = onFilterChange;
        this.onQueryChange = onQueryChange;
        this.viewModel = viewModel;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing in 1 sets the force bit so DetailScreen does not skip on this pass, and
        // updateChangedFlags then adjusts the other bits for a re-entry call; a changedFlags of 0
        // goes in as 1.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        DetailScreenKt.DetailScreen(this.screenFlags, this.onBack, this.onRetry, this.onFilterChange, this.onQueryChange, this.viewModel, composer, flags);
        return Unit.INSTANCE;
    }
}
