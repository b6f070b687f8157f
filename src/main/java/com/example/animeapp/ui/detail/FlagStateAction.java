/*
 * Zero-argument callback that writes into a Compose MutableState holding a Boolean; the mode fixed
 * at construction decides which write every call performs.
 */
package com.example.animeapp.ui.detail;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Sets (mode 0), clears (mode 1) or toggles (other modes) a boolean state.
 */
public final class FlagStateAction implements Function0 {
    public final int mode;
    public final MutableState state;

    /**
     * Arguments come in the order state then mode, the reverse of the field order.
     */
    public FlagStateAction(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                {
                    MutableState state = this.state;
                    // Reads before writing, so the state must already hold a non-null Boolean; a
                    // null or any other type fails on the cast or the unboxing.
                    state.setValue(!(Boolean) state.getValue());
                    return Unit.INSTANCE;
                }
        }
    }
}
