/*
 * Bundles one composable call with its arguments so it can be run later as a Function2 over a
 * Composer and an Integer. It covers five targets: the category list screen, the relation card
 * from the detail screen, the profile screen, the settings screen and the genre filter sheet. Each
 * overloaded constructor fixes the variant and places its arguments into primary, secondary,
 * tertiary and onBack. Invoke reads the variant to cast those slots back and call the matching
 * composable with updated change flags, so the type of each slot depends on which constructor
 * filled it.
 */
package com.example.animeapp.ui.category;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.example.animeapp.data.model.AnimeRelation;
import com.example.animeapp.ui.detail.DetailScreenKt;
import com.example.animeapp.ui.profile.ProfileScreenKt;
import com.example.animeapp.ui.profile.ProfileViewModel;
import com.example.animeapp.ui.profile.SettingsScreenKt;
import com.example.animeapp.ui.search.components.GenreFilterSheetKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CategoryScreenLambda implements Function2 {
    /**
     * Secondary, primary and tertiary are untyped slots whose real type is fixed by the
     * constructor that filled them. onBack is always a Function0, but it fills a different
     * parameter position in each target.
     */
    public final Object secondary;
    public final Function0 onBack;
    public final Object primary;
    public final Object tertiary;
    public final int changed;
    public final int variant;

    /**
     * Variant 1, the relation card: the AnimeRelation goes in primary, the Modifier in secondary
     * and the String in tertiary.
     */
    public CategoryScreenLambda(AnimeRelation primary, Function0 onBack, Modifier secondary, String tertiary, int changed) {
        this.variant = 1;
        this.primary = primary;
        this.onBack = onBack;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.changed = changed;
    }

    /**
     * Variant 0, the category list: the two strings go in tertiary and primary, and the Function1
     * in secondary. Invoke passes tertiary before primary.
     */
    public CategoryScreenLambda(String tertiary, String primary, Function0 onBack, Function1 secondary, int changed) {
        this.variant = 0;
        this.tertiary = tertiary;
        this.primary = primary;
        this.onBack = onBack;
        this.secondary = secondary;
        this.changed = changed;
    }

    /**
     * Variant 4, the genre filter sheet: the list goes in primary, and the Function0 becomes the
     * sheet's last argument rather than its second.
     */
    public CategoryScreenLambda(List primary, String tertiary, Function1 secondary, Function0 onBack, int changed) {
        this.variant = 4;
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
        this.onBack = onBack;
        this.changed = changed;
    }

    /**
     * Variant 3, the settings screen: three Function0 values and a String; onBack is passed first.
     */
    public CategoryScreenLambda(Function0 onBack, Function0 primary, String tertiary, Function0 secondary, int changed) {
        this.variant = 3;
        this.onBack = onBack;
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
        this.changed = changed;
    }

    /**
     * Variant 2, the profile screen: the ProfileViewModel goes in primary, the Function1 in
     * secondary and a Function0 in tertiary.
     */
    public CategoryScreenLambda(Function1 secondary, Function0 onBack, Function0 tertiary, ProfileViewModel primary, int changed) {
        this.variant = 2;
        this.secondary = secondary;
        this.onBack = onBack;
        this.tertiary = tertiary;
        this.primary = primary;
        this.changed = changed;
    }

    /**
     * Each branch ORs 1 into changed and passes it through updateChangedFlags as the composable's
     * last argument. The incoming Integer is only dereferenced, so a null throws
     * NullPointerException.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Function0 onBack = this.onBack;
        int changed = this.changed;
        Object secondary = this.secondary;
        Object primary = this.primary;
        Object tertiary = this.tertiary;
        Composer composer = (Composer) composerArg;
        Integer changedValue = (Integer) changedArg;
        switch (variant) {
            case 0:
                changedValue.intValue();
                int listFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                CategoryListScreenKt.CategoryListScreen((String) tertiary, (String) primary, onBack, (Function1) secondary, composer, listFlags);
                return Unit.INSTANCE;
            case 1:
                changedValue.getClass();
                int cardFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                DetailScreenKt.RelationCard((AnimeRelation) primary, onBack, (Modifier) secondary, (String) tertiary, composer, cardFlags);
                return Unit.INSTANCE;
            case 2:
                changedValue.intValue();
                int profileFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ProfileScreenKt.ProfileScreen((Function1) secondary, onBack, (Function0) tertiary, (ProfileViewModel) primary, composer, profileFlags);
                return Unit.INSTANCE;
            case 3:
                changedValue.intValue();
                int settingsFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                SettingsScreenKt.SettingsScreen(onBack, (Function0) primary, (String) tertiary, (Function0) secondary, composer, settingsFlags);
                return Unit.INSTANCE;
            // The constructors set the variant only to 0 through 4, so this branch receives only
            // variant 4 and casts primary to List.
            default:
                changedValue.intValue();
                int sheetFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                GenreFilterSheetKt.GenreFilterSheet((List) primary, (String) tertiary, (Function1) secondary, onBack, composer, sheetFlags);
                return Unit.INSTANCE;
        }
    }
}
