/*
 * Holds every argument of one authTextField call from LoginScreenKt, so the text field can be
 * composed again later as a Function2 over a Composer and an Integer.
 */
package com.example.animeapp.ui.auth;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoginScreenContentLambda implements Function2 {
    public final String value;
    public final Function1 onValueChange;
    public final String label;
    public final ImageVector icon;
    public final Modifier modifier;
    public final boolean enabled;
    public final Function2 trailingIcon;
    public final VisualTransformation visualTransformation;
    /**
     * These are the caller's change flags. Invoke ORs 1 into them and passes the result through
     * updateChangedFlags before handing it on.
     */
    public final int changed;
    /**
     * Passed through unchanged as the final argument of authTextField, unlike changed, which is
     * adjusted first.
     */
    public final int defaults;

    /**
     * Stores all ten values as given, with no checks, so a wrong or null value only shows up when
     * authTextField receives it.
     */
    public LoginScreenContentLambda(String value, Function1 onValueChange, String label, ImageVector icon, Modifier modifier, boolean enabled, Function2 trailingIcon, VisualTransformation visualTransformation, int changed, int defaults) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.label = label;
        this.icon = icon;
        this.modifier = modifier;
        this.enabled = enabled;
        this.trailingIcon = trailingIcon;
        this.visualTransformation = visualTransformation;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Casts the composer and dereferences the Integer, so a null throws, but ignores its value. It
     * then calls authTextField with the stored fields in constructor order, followed by the
     * composer, the updated flags and defaults.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ImageVector icon = this.icon;
        VisualTransformation visualTransformation = this.visualTransformation;
        int defaults = this.defaults;
        LoginScreenKt.authTextField(this.value, this.onValueChange, this.label, icon, this.modifier, this.enabled, this.trailingIcon, visualTransformation, composer, updatedChanged, defaults);
        return Unit.INSTANCE;
    }
}
