/*
 * Function0 that writes one boolean MutableState in a way chosen by variant, then returns Unit.
 */
package com.example.animeapp.ui.auth;

import androidx.compose.runtime.MutableState;

import com.example.animeapp.ui.player.VideoPlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleFlagAction implements Function0 {
    public final MutableState flag;
    public final int variant;

    public ToggleFlagAction(MutableState flag, int variant) {
        this.variant = variant;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState flag = this.flag;
        // Each variant either clears, sets or flips the shared flag.
        switch (this.variant) {
            // Variants 0, 3, 4, 5, 6 and 8 write false. Variant 1, and any value outside 0 to 8,
            // writes true. Variants 2 and 7 flip the value.
            case 0:
                flag.setValue(Boolean.FALSE);
                return unit;
            case 1:
                flag.setValue(Boolean.TRUE);
                return unit;
            // Flipping reads the current value and casts it to Boolean, so the state must already
            // hold a non-null Boolean; true becomes false and false becomes true.
            case 2:
                flag.setValue(Boolean.valueOf(!((Boolean) flag.getValue()).booleanValue()));
                return unit;
            case 3:
                flag.setValue(Boolean.FALSE);
                return unit;
            case 4:
                flag.setValue(Boolean.FALSE);
                return unit;
            case 5:
                flag.setValue(Boolean.FALSE);
                return unit;
            case 6:
                flag.setValue(Boolean.FALSE);
                return unit;
            case 7:
                flag.setValue(Boolean.valueOf(!((Boolean) flag.getValue()).booleanValue()));
                return unit;
            case 8:
                flag.setValue(Boolean.FALSE);
                return unit;
            // Catches every variant above 8 and any negative one, and writes true.
            default:
                flag.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
