/*
 * Recomposition callback that reruns one of four single-argument composables chosen by kind:
 * MessageText, EmptyState, SectionTitle or SettingsGroup. It keeps the argument and the original
 * changed mask, checks the Integer Compose passes in only for null, and forwards the call with bit
 * 1 set so the composable is not skipped.
 */
package com.example.animeapp.ui.episodes;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function3;

import com.example.animeapp.ui.profile.ProfileScreenKt;
import com.example.animeapp.ui.profile.SettingsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenComposableDelegate implements Function2 {
    /**
     * Values 0, 1 and 2 pick the composables that take a String, and any other value selects
     * SettingsGroup.
     */
    public final int kind;
    public final Object arg;
    public final int changedFlags;

    /**
     * changedFlags comes first. arg must be a String for kinds 0 to 2 and a composable lambda
     * otherwise.
     */
    public ScreenComposableDelegate(int changedFlags, int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        Integer changed = (Integer) obj2;
        switch (kind) {
            case 0:
                // The value is discarded; unboxing only throws on a null Integer.
                changed.intValue();
                EpisodeScreenKt.MessageText((String) this.arg, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                changed.intValue();
                ProfileScreenKt.EmptyState((String) this.arg, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                changed.intValue();
                SettingsScreenKt.SectionTitle((String) this.arg, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                // getClass gives the same null check without unboxing.
                changed.getClass();
                // arg must be a Function3 here, otherwise the cast throws.
                SettingsScreenKt.SettingsGroup((Function3) this.arg, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
