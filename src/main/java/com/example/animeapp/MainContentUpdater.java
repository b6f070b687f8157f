/*
 * Re-runs the MainScreen composable when Compose restarts its scope, passing on the changed flags
 * captured at construction. Every kind takes the same call, so kind has no effect on the result.
 */
package com.example.animeapp;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainContentUpdater implements Function2 {
    public final int kind;
    public final int $changed;

    /**
     * The changed flags come first and the kind second.
     */
    public MainContentUpdater(int i, int i2) {
        this.kind = i2;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // OR-ing 1 sets the low bit of the captured flags before updateChangedFlags
                // adjusts them for the restarted call. For example, captured flags of 4 are passed
                // on as 5.
                MainActivityKt.MainScreen(composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
            case 1:
                MainActivityKt.MainScreen(composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
            default:
                MainActivityKt.MainScreen(composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
