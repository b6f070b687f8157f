/*
 * Click handler that reads the id of the captured Anime when invoked, not when built, and passes
 * that Integer to a one-argument selection callback.
 */
package com.example.animeapp.ui.home.components;

import com.example.animeapp.data.model.Anime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AnimeIdCallback implements Function0 {
    public final int kind;
    public final Function1 onSelect;
    public final Anime anime;

    /**
     * Kind comes last here, and 0 and any other value lead to the same call.
     */
    public AnimeIdCallback(Function1 onSelect, Anime anime, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.anime = anime;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Integer id = anime.getId();
                    // The boxed id is passed as is, without unboxing.
                    onSelect.invoke(id);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Integer id = anime.getId();
                    onSelect.invoke(id);
                    return Unit.INSTANCE;
                }
        }
    }
}
