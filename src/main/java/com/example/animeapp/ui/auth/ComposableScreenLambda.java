/*
 * Packages one composable call with up to three arguments and its change flags so it can be run
 * later as a two-argument function taking a Composer and an Integer. The variant field picks which
 * of six composables invoke calls: the login screen, a language option item, the home screen, the
 * anime carousel, an icon label on a VideoPlayerActivity, or the search screen. The first, second
 * and third slots hold different types for each variant, so the caller must pair each variant with
 * matching objects, or the casts in invoke throw ClassCastException.
 */
package com.example.animeapp.ui.auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.example.animeapp.ui.components.LanguageSelectorKt;
import com.example.animeapp.ui.home.HomeScreenKt;
import com.example.animeapp.ui.home.HomeViewModel;
import com.example.animeapp.ui.home.components.FeaturedBannerKt;
import com.example.animeapp.ui.player.VideoPlayerActivity;
import com.example.animeapp.ui.search.SearchScreenKt;
import com.example.animeapp.ui.search.SearchViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.collections.immutable.ImmutableList;

public final class ComposableScreenLambda implements Function2 {
    // Arguments forwarded to the composable picked by variant.
    public final Object first;
    public final Object second;
    public final Object third;
    public final int changed;
    public final int variant;

    /**
     * General constructor: the caller supplies the variant, and first, second and third must match
     * the types that this variant casts them to in invoke.
     */
    public ComposableScreenLambda(Object first, Object second, Object third, int changed, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Shortcut for variant 1, the language option item: the two strings go in second and third,
     * and the Function0 callback goes in first.
     */
    public ComposableScreenLambda(String second, String third, Function0 first, int changed) {
        this.variant = 1;
        this.second = second;
        this.third = third;
        this.first = first;
        this.changed = changed;
    }

    /**
     * Copies every field into a local, casts both arguments, then switches on variant; each branch
     * ORs 1 into the stored changed mask, runs it through updateChangedFlags, passes the result as
     * the last argument to its composable and returns Unit.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        int changed = this.changed;
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        // The Integer argument is cast and dereferenced in every branch, but its value never
        // reaches the composable; a null here throws NullPointerException.
        Integer changedValue = (Integer) changedArg;
        switch (variant) {
            case 0:
                changedValue.getClass();
                int loginFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                Function0 onNavigateToRegister = (Function0) second;
                AuthViewModel authViewModel = (AuthViewModel) third;
                LoginScreenKt.loginScreen((Function0) first, onNavigateToRegister, authViewModel, composer, loginFlags);
                return unit;
            case 1:
                changedValue.intValue();
                int optionFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                LanguageSelectorKt.LanguageOptionItem((String) second, (String) third, (Function0) first, composer, optionFlags);
                return unit;
            case 2:
                changedValue.intValue();
                int homeFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                HomeScreenKt.HomeScreen((Function1) first, (Function2) second, (HomeViewModel) third, composer, homeFlags);
                return unit;
            case 3:
                changedValue.getClass();
                int bannerFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                Function1 onItemClick = (Function1) second;
                Modifier modifier = (Modifier) third;
                FeaturedBannerKt.AnimeCarousel((ImmutableList) first, onItemClick, modifier, composer, bannerFlags);
                return unit;
            // Variant 4 calls a member method, so first must be the VideoPlayerActivity instance
            // whose IconLabel is composed.
            case 4:
                changedValue.intValue();
                int iconFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ((VideoPlayerActivity) first).IconLabel((ImageVector) second, (String) third, composer, iconFlags);
                return unit;
            // Any variant outside 0 to 4 lands here and is treated as the search screen, with
            // first cast to String.
            default:
                changedValue.getClass();
                int searchFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                Function1 onItemSelected = (Function1) second;
                SearchViewModel searchViewModel = (SearchViewModel) third;
                SearchScreenKt.SearchScreen((String) first, onItemSelected, searchViewModel, composer, searchFlags);
                return unit;
        }
    }
}
