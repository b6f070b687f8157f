/*
 * Function0 that reports a fixed choice to a Function1 callback: variant 0 passes the string S,
 * variant 1 passes the string L, and any other variant passes null.
 */
package com.example.animeapp.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SelectionCallbackAction implements Function0 {
    public final int variant;
    public final Function1 onSelect;

    public SelectionCallbackAction(int variant, Function1 onSelect) {
        this.variant = variant;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.onSelect.invoke("S");
                return Unit.INSTANCE;
            case 1:
                this.onSelect.invoke("L");
                return Unit.INSTANCE;
            // Every variant except 0 and 1 lands here, so the callback must accept null.
            default:
                // Clears the selection.
                Function1 onSelect = this.onSelect;
                onSelect.invoke(null);
                return Unit.INSTANCE;
        }
    }
}
