/*
 * Switches the app into guest mode when invoked. The flag is saved through PrefsManager before the
 * Compose state is set to true, so anything reacting to the state change can already read the
 * saved flag.
 */
package com.example.animeapp;

import androidx.compose.runtime.MutableState;

import com.example.animeapp.data.local.PrefsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GuestModeEnabler implements Function0 {
    public final PrefsManager $prefs;
    public final MutableState $isGuestMode$delegate;

    public GuestModeEnabler(PrefsManager prefsManager, MutableState mutableState) {
        this.$prefs = prefsManager;
        this.$isGuestMode$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$prefs.setGuestMode(true);
        this.$isGuestMode$delegate.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
