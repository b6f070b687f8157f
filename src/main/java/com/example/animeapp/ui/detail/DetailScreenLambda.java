/*
 * Recomposition callback for DetailContent that holds every argument of one earlier call: the
 * anime, the favourite flag, the title and five callbacks. When Compose re-enters the scope, it
 * replays them with a forced changed mask.
 */
package com.example.animeapp.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.example.animeapp.data.model.Anime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DetailScreenLambda implements Function2 {
    public final Anime anime;
    public final boolean isFavorite;
    public final String title;
    public final Function0 onFavorite;
    public final Function0 onShare;
    public final Function0 onWatch;
    public final Function1 onEpisodeSelect;
    public final Function1 onSheetRequest;
    /**
     * Mask from the original call; it is reused in place of the Integer passed to invoke.
     */
    public final int changedFlags;

    public DetailScreenLambda(Anime anime, boolean isFavorite, String title, Function0 onFavorite, Function0 onShare, Function0 onWatch, Function1 onEpisodeSelect, Function1 onSheetRequest, int changedFlags) {
        this.anime = anime;
        this.isFavorite = isFavorite;
        this.title = title;
        this.onFavorite = onFavorite;
        this.onShare = onShare;
        this.onWatch = onWatch;
        this.onEpisodeSelect = onEpisodeSelect;
        this.onSheetRequest = onSheetRequest;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Argument order must match DetailContent exactly, with the Composer placed between the
        // callbacks and the mask; the eight captured values are passed untouched.
        DetailScreenKt.DetailContent(this.anime, this.isFavorite, this.title, this.onFavorite, this.onShare, this.onWatch, this.onEpisodeSelect, this.onSheetRequest, composer, flags);
        return Unit.INSTANCE;
    }
}
