/*
 * Backs two reset confirmations, chosen by constructor. Kind 0 clears stored preferences, hides
 * the dialog, then signs the user out. Kind 1 hides the dialog, then hands the current long state
 * value to a callback. The fields are typed Object and cast back per kind, so each constructor's
 * values only fit its own branch.
 */
package com.example.animeapp;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import com.example.animeapp.data.local.PrefsManager;
import com.example.animeapp.ui.auth.AuthViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResetAction implements Function0 {
    public final int kind;
    public final Object $onReset;
    public final Object $authViewModel;
    public final MutableState $showResetDialog$delegate;

    /**
     * Kind 1 keeps the MutableLongState in $authViewModel and the callback in $onReset, whatever
     * the field names say.
     */
    public ResetAction(Function1 function1, MutableState mutableState, MutableLongState mutableLongState) {
        this.kind = 1;
        this.$onReset = function1;
        this.$showResetDialog$delegate = mutableState;
        this.$authViewModel = mutableLongState;
    }

    public ResetAction(PrefsManager prefsManager, AuthViewModel authViewModel, MutableState mutableState) {
        this.kind = 0;
        this.$onReset = prefsManager;
        this.$authViewModel = authViewModel;
        this.$showResetDialog$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Boolean bool = Boolean.FALSE;
        switch (this.kind) {
            case 0:
                ((PrefsManager) this.$onReset).clear();
                this.$showResetDialog$delegate.setValue(bool);
                ((AuthViewModel) this.$authViewModel).signOut();
                return Unit.INSTANCE;
            default:
                this.$showResetDialog$delegate.setValue(bool);
                // The value is read at invoke time rather than at construction, and is boxed
                // because Function1 takes an Object.
                Long value = ((MutableLongState) this.$authViewModel).getLongValue();
                ((Function1) this.$onReset).invoke(value);
                return Unit.INSTANCE;
        }
    }
}
