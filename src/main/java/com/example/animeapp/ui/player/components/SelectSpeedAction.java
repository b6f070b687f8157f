/*
 * Reports a fixed speed to the supplied callback, then hides the menu by writing false into its
 * shared state.
 */
package com.example.animeapp.ui.player.components;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Applies the chosen speed and closes the speed menu
public final class SelectSpeedAction implements Function0<Unit> {
    public final Function1 onSpeedSelected;
    public final float speed;
    public final MutableState menuVisible;

    public SelectSpeedAction(float speed, MutableState menuVisible, Function1 onSpeedSelected) {
        this.onSpeedSelected = onSpeedSelected;
        this.speed = speed;
        this.menuVisible = menuVisible;
    }

    @Override
    public Unit invoke() {
        // The float is boxed to a Float for the raw Function1. The menu is hidden only after this
        // call returns, so an exception here leaves it open.
        onSpeedSelected.invoke(speed);
        menuVisible.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
