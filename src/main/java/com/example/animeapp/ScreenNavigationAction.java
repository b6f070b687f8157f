/*
 * Handles a tap on one of two kinds of selectable item. Kind 0 is a tab: it navigates the
 * controller to the screen's route, using reset options from NavigationActions when the tab is
 * already selected and switch options otherwise. Kind 1 is a list option: it passes its callback
 * the option's id, or null when the option is already selected. Fields are typed Object and cast
 * back per kind.
 */
package com.example.animeapp;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;
import androidx.navigation.NavOptionsBuilderKt;

import com.example.animeapp.navigation.Screen;
import com.example.animeapp.ui.detail.components.UserListOption;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScreenNavigationAction implements Function0 {
    public final int kind;
    public final Object $target;
    public final boolean $selected;
    public final Object $onNavigate;

    /**
     * Kind 1 despite the field names: $target holds the callback and $onNavigate holds the
     * option.
     */
    public ScreenNavigationAction(Function1 function1, boolean selected, UserListOption userListOption) {
        this.kind = 1;
        this.$target = function1;
        this.$selected = selected;
        this.$onNavigate = userListOption;
    }

    /**
     * Kind 0: the selected flag, the controller and the screen whose route is used.
     */
    public ScreenNavigationAction(boolean selected, NavHostController navHostController, Screen screen) {
        this.kind = 0;
        this.$selected = selected;
        this.$target = navHostController;
        this.$onNavigate = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                boolean selected = this.$selected;
                NavHostController navHostController = (NavHostController) this.$target;
                Screen screen = (Screen) this.$onNavigate;
                // A tab that is already selected is reset to its start; another one is switched
                // to with its saved state.
                if (selected) {
                    String route = screen.getRoute();
                    // A new NavigationActions is built around the same controller on each tap,
                    // only to read its options.
                    NavigationActions navigationActions = new NavigationActions(navHostController);
                    // getClass() throws NullPointerException if the controller is null, so that
                    // case fails before navigate is called.
                    navHostController.getClass();
                    // getResetTabOptions supplies the builder block that navOptions turns into
                    // NavOptions for this call.
                    navHostController.navigate(route, NavOptionsBuilderKt.navOptions(navigationActions.getResetTabOptions()));
                } else {
                    String route = screen.getRoute();
                    NavigationActions navigationActions2 = new NavigationActions(navHostController);
                    navHostController.getClass();
                    navHostController.navigate(route, NavOptionsBuilderKt.navOptions(navigationActions2.getSwitchTabOptions()));
                }
                return Unit.INSTANCE;
            default:
                // For example, selected true sends null to the callback, and selected false sends
                // the option's getId() value.
                String statusKey = this.$selected ? null : ((UserListOption) this.$onNavigate).getId();
                ((Function1) this.$target).invoke(statusKey);
                return Unit.INSTANCE;
        }
    }
}
