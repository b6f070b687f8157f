/*
 * Recomposition callback shared by AnimeCard and AnimeHorizontalList, with kind selecting which
 * one is replayed. Both take the same argument shape (an item, a click function, a boolean, a
 * Modifier and two masks), so one set of fields serves either, with item and onClick cast per
 * branch.
 */
package com.example.animeapp.ui.home.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.example.animeapp.data.model.Anime;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.collections.immutable.ImmutableList;

/**
 * Recomposition entry point for {@code AnimeCard} (kind 0) or {@code AnimeHorizontalList}.
 */
public final class CardListComposable implements Function2 {
    public final int kind;
    /**
     * An Anime for kind 0 and an ImmutableList for any other kind.
     */
    public final Object item;
    /**
     * Typed as the common Function supertype: a Function0 for the card and a Function1 for the
     * list, matching the shape of the item.
     */
    public final Function onClick;
    public final boolean selected;
    public final Modifier modifier;
    public final int changedFlags;
    /**
     * Second mask, passed through untouched; only changedFlags gets the force bit.
     */
    public final int changed2;

    /**
     * Kind is passed last, and any value other than 0 selects the list.
     */
    public CardListComposable(Object item, Function onClick, boolean selected, Modifier modifier, int changedFlags, int changed2, int kind) {
        this.kind = kind;
        this.item = item;
        this.onClick = onClick;
        this.selected = selected;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    AnimeCardKt.AnimeCard((Anime) item, (Function0) onClick, selected, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changed2);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    AnimeHorizontalListKt.AnimeHorizontalList((ImmutableList) item, (Function1) onClick, selected, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changed2);
                    return Unit.INSTANCE;
                }
        }
    }
}
