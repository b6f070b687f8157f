/*
 * Runs one of two deferred actions that carry an int. Kind 0 navigates a NavHostController to
 * "episodes/" plus the int, and any other kind calls selectTab on a ProfileViewModel with it.
 */
package com.example.animeapp;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import com.example.animeapp.ui.profile.ProfileViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EpisodeNavigationAction implements Function0 {
    public final int kind;
    public final Object $navController;
    public final int $episodeId;

    /**
     * The int comes first and the kind second. For example, (5, 0, controller) navigates to
     * "episodes/5".
     */
    public EpisodeNavigationAction(int i, int i2, Object obj) {
        this.kind = i2;
        this.$navController = obj;
        this.$episodeId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String route = "episodes/" + this.$episodeId;
                ((NavHostController) this.$navController).navigate(route);
                return Unit.INSTANCE;
            default:
                ((ProfileViewModel) this.$navController).selectTab(this.$episodeId);
                return Unit.INSTANCE;
        }
    }
}
