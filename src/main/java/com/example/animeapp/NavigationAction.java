/*
 * Wraps one navigation step on a NavHostController as a no-argument callback, chosen by an integer
 * kind fixed at construction. The kind is not range-checked, so any value outside 0 to 6 takes the
 * default branch.
 */
package com.example.animeapp;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigationAction implements Function0 {
    public final int kind;
    public final NavHostController $controller;

    /**
     * The controller comes first and the kind second.
     */
    public NavigationAction(NavHostController navHostController, int i) {
        this.kind = i;
        this.$controller = navHostController;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0, 1, 4 and 5 and the default all call popBackStack(). Kind 2 uses the "settings" route, and
        // kinds 3 and 6 use "edit_profile".
        switch (this.kind) {
            case 0:
                // The boolean returned by popBackStack is ignored, so a pop with nothing to pop
                // gives the caller no signal.
                this.$controller.popBackStack();
                return Unit.INSTANCE;
            case 1:
                this.$controller.popBackStack();
                return Unit.INSTANCE;
            case 2:
                // Navigating by route alone uses the default navigation options.
                this.$controller.navigate("settings");
                return Unit.INSTANCE;
            case 3:
                this.$controller.navigate("edit_profile");
                return Unit.INSTANCE;
            case 4:
                this.$controller.popBackStack();
                return Unit.INSTANCE;
            case 5:
                this.$controller.popBackStack();
                return Unit.INSTANCE;
            case 6:
                this.$controller.navigate("edit_profile");
                return Unit.INSTANCE;
            default:
                this.$controller.popBackStack();
                return Unit.INSTANCE;
        }
    }
}
