package com.example.animeapp.ui.player;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScope;

// Confirms the mark-watched dialog: launches the save and hides the dialog
public final class MarkWatchedAction implements Function0<Unit> {
    /**
     * serverName is fixed at construction, unlike the part actions, which read the server state at
     * call time.
     */
    public final CoroutineScope scope;
    public final VideoPlayerActivity activity;
    public final String title;
    public final int episodeNumber;
    public final Context context;
    public final String serverName;
    public final String quality;
    public final MutableIntState partCounter;
    public final MutableState watchedState;
    public final MutableState urlState;
    public final MutableState dialogVisible;

    public MarkWatchedAction(CoroutineScope scope, VideoPlayerActivity activity, String title,
                             int episodeNumber, Context context, String serverName, String quality,
                             MutableIntState partCounter, MutableState watchedState,
                             MutableState urlState, MutableState dialogVisible) {
        this.scope = scope;
        this.activity = activity;
        this.title = title;
        this.episodeNumber = episodeNumber;
        this.context = context;
        this.serverName = serverName;
        this.quality = quality;
        this.partCounter = partCounter;
        this.watchedState = watchedState;
        this.urlState = urlState;
        this.dialogVisible = dialogVisible;
    }

    @Override
    public Unit invoke() {
        // The block receives the part counter state itself, not its current value, so it sees
        // whatever the counter holds when it reads it. It runs on the main thread, where its toasts
        // are shown.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (s, continuation) -> ReportEpisodeProgressKt.reportEpisode(
                        activity, title, episodeNumber, context, serverName, quality, partCounter,
                        watchedState, urlState, continuation
                ));

        // Cleared right after launch() returns, independent of what the block later does.
        dialogVisible.setValue(false);
        return Unit.INSTANCE;
    }
}
