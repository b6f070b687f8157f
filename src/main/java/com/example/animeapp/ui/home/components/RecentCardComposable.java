/*
 * Recomposition callback for RecentEpisodeCard or SectionHeader, where the constructor used
 * decides which one: the Anime overload sets kind 0 and the String overload sets kind 1.
 */
package com.example.animeapp.ui.home.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.example.animeapp.data.model.Anime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecentCardComposable implements Function2 {
    public final int kind;
    public final Object item;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changedFlags;
    public final int changed2;

    /**
     * Builds the card variant, whose changedFlags is passed to the composable without the force
     * bit.
     */
    public RecentCardComposable(Anime item, Function0 onClick, Modifier modifier, int changedFlags, int changed2) {
        this.kind = 0;
        this.item = item;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changed2 = changed2;
    }

    /**
     * Modifier comes before onClick in this overload, matching the argument order of
     * SectionHeader.
     */
    public RecentCardComposable(String item, Modifier modifier, Function0 onClick, int changedFlags, int changed2) {
        this.kind = 1;
        this.item = item;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The two composables take their masks differently. SectionHeader gets the forced
        // changedFlags after the Composer, followed by changed2. RecentEpisodeCard takes
        // changedFlags before the Composer and receives changed2 with bit 1 set.
        if (kind != 0) {
            SharedUiKt.SectionHeader((String) item, this.modifier, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changed2);
            return Unit.INSTANCE;
        }
        RecentEpisodeCardKt.RecentEpisodeCard((Anime) item, this.onClick, this.modifier, this.changedFlags, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed2 | 1));
        return Unit.INSTANCE;
    }
}
