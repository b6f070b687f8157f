/*
 * Lets a no-argument callback and a boolean MutableState be triggered together as one Function0,
 * returning Unit.
 */
package com.example.animeapp.ui.auth;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAndInvokeAction implements Function0 {
    public final int variant;
    public final Function0 callback;
    public final MutableState state;

    public DismissAndInvokeAction(Function0 callback, MutableState state, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Hide the dialog first, then run the callback.
        switch (this.variant) {
            case 0:
                Function0 onConfigured = this.callback;
                MutableState isNeedPassword = this.state;
                isNeedPassword.setValue(Boolean.FALSE);
                onConfigured.invoke();
                return Unit.INSTANCE;
            // Both branches do the same work and differ only in local names, so every variant
            // other than 0 behaves exactly like 0. Because the state is written before the
            // callback runs, a callback that reads the state sees false.
            default:
                Function0 onSaved = this.callback;
                MutableState isNeedApiKey = this.state;
                isNeedApiKey.setValue(Boolean.FALSE);
                onSaved.invoke();
                return Unit.INSTANCE;
        }
    }
}
