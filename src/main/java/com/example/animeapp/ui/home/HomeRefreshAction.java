/*
 * Zero-argument callback whose untyped target is cast per kind, either to a HomeViewModel to
 * request a refresh or to a MutableState to write false.
 */
package com.example.animeapp.ui.home;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;

/**
 * Kinds 0 and 1 refresh the home data; any other kind clears a boolean state.
 */
public final class HomeRefreshAction implements Function0 {
    public final int kind;
    /**
     * A HomeViewModel for kinds 0 and 1 and a MutableState for every other kind; a mismatch throws
     * ClassCastException on invoke.
     */
    public final Object target;

    public HomeRefreshAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    HomeViewModel viewModel = (HomeViewModel) this.target;
                    viewModel.onRefreshRequested();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    HomeViewModel viewModel = (HomeViewModel) this.target;
                    viewModel.onRefreshRequested();
                    return Unit.INSTANCE;
                }
            default:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
