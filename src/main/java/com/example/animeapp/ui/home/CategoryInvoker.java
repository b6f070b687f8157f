/*
 * Zero-argument click handler that calls a two-argument callback with one of two fixed string
 * pairs, picked by kind.
 */
package com.example.animeapp.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CategoryInvoker implements Function0 {
    public final int kind;
    public final Function2 onCategory;

    public CategoryInvoker(int kind, Function2 onCategory) {
        this.kind = kind;
        this.onCategory = onCategory;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kind 0 sends this pair and every other kind sends the other, so only 0 is
                // distinguished.
                onCategory.invoke("en_emision", "En emisi\u00f3n");
                return Unit.INSTANCE;
            default:
                onCategory.invoke("popular", "M\u00e1s populares");
                return Unit.INSTANCE;
        }
    }
}
