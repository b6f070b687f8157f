/*
 * Behaviour is picked by an integer tag, and the untyped target is cast to the type that tag
 * expects. A wrong pairing therefore fails with a ClassCastException when invoked, not when
 * constructed.
 */
package com.example.animeapp.ui.detail;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Job;

/**
 * Kind 0 cancels any running load and starts loading the anime again; any other kind runs the
 * wrapped callback.
 */
public final class DetailReloadAction implements Function0 {
    /**
     * Selects the branch in invoke: 0 needs a DetailViewModel target, and every other value needs
     * a Function0 target.
     */
    public final int kind;
    public final Object target;

    public DetailReloadAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    DetailViewModel viewModel = (DetailViewModel) this.target;
                    Job loadJob = viewModel.loadJob;
                    if (loadJob != null) {
                        // Stops the stored load before the next one starts, so the old load does
                        // not keep running alongside the new one; this is skipped when no job is
                        // stored.
                        loadJob.cancel((CancellationException) null);
                    }
                    viewModel.loadAnime();
                    return Unit.INSTANCE;
                }
            default:
                {
                    ((Function0) this.target).invoke();
                    return Unit.INSTANCE;
                }
        }
    }
}
