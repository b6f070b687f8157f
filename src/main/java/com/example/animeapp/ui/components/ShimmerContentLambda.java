/*
 * Lets ShimmerCard or ShimmerDetails from ShimmerComponentsKt be composed later as a Function2
 * taking a Composer and an Integer. Variant 0 picks the card, and any other value picks the
 * details.
 */
package com.example.animeapp.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShimmerContentLambda implements Function2 {
    public final int variant;
    public final int changed;

    public ShimmerContentLambda(int changed, int variant) {
        this.variant = variant;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                // Both branches pass the stored mask, with 1 ORed in and run through
                // updateChangedFlags, as their only flags argument.
                ShimmerComponentsKt.ShimmerCard(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                ShimmerComponentsKt.ShimmerDetails(composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
