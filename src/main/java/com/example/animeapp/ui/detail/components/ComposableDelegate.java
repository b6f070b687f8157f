/*
 * Shared recomposition callback for four composables chosen by kind: UserListSheet, AnimeHeader,
 * ContinueWatchingCard and EditProfileScreen. Each branch casts the two captured objects to that
 * composable's parameter types and forwards them with the Composer and a forced changed mask.
 */
package com.example.animeapp.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.example.animeapp.data.model.Anime;
import com.example.animeapp.data.model.AnimePlaybackProgress;
import com.example.animeapp.ui.episodes.EpisodeScreenKt;
import com.example.animeapp.ui.home.components.ContinueWatchingCardKt;
import com.example.animeapp.ui.profile.EditProfileScreenKt;
import com.example.animeapp.ui.profile.ProfileViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableDelegate implements Function2 {
    public final int kind;
    /**
     * First argument of the chosen composable: a String, an Anime or an AnimePlaybackProgress, or
     * a Function0 for the default kind.
     */
    public final Object data;
    /**
     * Second argument: a Function1 for kind 0, a Function0 for kinds 1 and 2, and a
     * ProfileViewModel otherwise, so the default branch swaps the usual data and callback roles.
     */
    public final Object callback;
    public final int changedFlags;

    /**
     * changedFlags leads the argument list, so callers pass the mask before kind.
     */
    public ComposableDelegate(int changedFlags, int kind, Object data, Object callback) {
        this.kind = kind;
        this.data = data;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (kind) {
            case 0:
                UserListSheetKt.UserListSheet((String) this.data, (Function1) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                EpisodeScreenKt.AnimeHeader((Anime) this.data, (Function0) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                ContinueWatchingCardKt.ContinueWatchingCard((AnimePlaybackProgress) this.data, (Function0) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Any kind other than 0 to 2 lands here, so an unexpected tag renders
            // EditProfileScreen or fails on the casts.
            default:
                EditProfileScreenKt.EditProfileScreen((Function0) this.data, (ProfileViewModel) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
