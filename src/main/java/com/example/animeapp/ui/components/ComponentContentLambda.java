/*
 * Captures an int, two booleans and a callback, so that either the language selector or the
 * episode screen can be composed later through a Function2 taking a Composer and an Integer. The
 * variant chooses the target. The callback field has the general Function type because the
 * language selector receives it as a Function1, while the episode screen receives it as a
 * Function0.
 */
package com.example.animeapp.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.example.animeapp.ui.episodes.EpisodeScreenKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComponentContentLambda implements Function2 {
    public final int variant;
    public final int value;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    /**
     * Must be a Function1 for variant 0 and a Function0 for any other variant, or the cast in
     * invoke throws ClassCastException.
     */
    public final Function callback;
    public final int changed;

    public ComponentContentLambda(int value, boolean primaryFlag, boolean secondaryFlag, Function callback, int changed, int variant) {
        this.variant = variant;
        this.value = value;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // ORs 1 into the stored mask and runs it through updateChangedFlags to get the
                // flags handed to LanguageSelector; the episode branch does the same.
                int languageFlags = this.changed | 1;
                LanguageSelectorKt.LanguageSelector(this.value, this.primaryFlag, this.secondaryFlag, (Function1) this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(languageFlags));
                return Unit.INSTANCE;
            // Any variant other than 0 composes EpisodeScreen, passing the same int and booleans
            // in the same order. The Integer is dereferenced there too, so a null throws.
            default:
                Composer episodeComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int episodeFlags = this.changed | 1;
                EpisodeScreenKt.EpisodeScreen(this.value, this.primaryFlag, this.secondaryFlag, (Function0) this.callback, episodeComposer, RecomposeScopeImplKt.updateChangedFlags(episodeFlags));
                return Unit.INSTANCE;
        }
    }
}
