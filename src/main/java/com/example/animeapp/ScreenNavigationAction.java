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
    public final boolean $sidebarExpanded;
    public final Object $onNavigate;

    /**
     * Kind 1 despite the field names: $target holds the callback, $sidebarExpanded holds the
     * selected flag, and $onNavigate holds the option.
     */
    public ScreenNavigationAction(Function1 function1, boolean selected, UserListOption userListOption) {
        this.kind = 1;
        this.$target = function1;
        this.$sidebarExpanded = selected;
        this.$onNavigate = userListOption;
    }

    /**
     * Kind 0: the expanded flag, the controller and the screen whose route is used.
     */
    public ScreenNavigationAction(boolean expanded, NavHostController navHostController, Screen screen) {
        this.kind = 0;
        this.$sidebarExpanded = expanded;
        this.$target = navHostController;
        this.$onNavigate = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                boolean expanded = this.$sidebarExpanded;
                NavHostController navHostController = (NavHostController) this.$target;
                Screen screen = (Screen) this.$onNavigate;
                // The two branches differ only in the NavigationActions kind used to build the
                // options: 0 when expanded, 1 otherwise.
                if (expanded) {
                    String route = screen.getRoute();
                    NavigationActions navigationActions = new NavigationActions(navHostController);
                    navHostController.getClass();
                    navHostController.navigate(route, NavOptionsBuilderKt.navOptions(navigationActions.getGoToLogin()));
                } else {
                    String route = screen.getRoute();
                    NavigationActions navigationActions2 = new NavigationActions(navHostController);
                    navHostController.getClass();
                    navHostController.navigate(route, NavOptionsBuilderKt.navOptions(navigationActions2.getGoToAuthenticated()));
                }
                return Unit.INSTANCE;
            default:
                // An option that is already selected passes null. An unselected option passes its
                // statusKey.
                String statusKey = this.$sidebarExpanded ? null : ((UserListOption) this.$onNavigate).getId();
                ((Function1) this.$target).invoke(statusKey);
                return Unit.INSTANCE;
        }
    }
}
