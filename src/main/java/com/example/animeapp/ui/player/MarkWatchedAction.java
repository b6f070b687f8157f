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

// Confirms the report dialog: launches the report and hides the dialog
public final class MarkWatchedAction implements Function0<Unit> {
    public final CoroutineScope scope;
    public final VideoPlayerActivity activity;
    public final String title;
    public final int animeId;
    public final Context context;
    public final String successText;
    public final String failedText;
    public final MutableIntState episodeState;
    public final MutableState idiomaState;
    public final MutableState reportedEpisodesState;
    public final MutableState dialogVisible;

    public MarkWatchedAction(CoroutineScope scope, VideoPlayerActivity activity, String title,
                             int animeId, Context context, String successText, String failedText,
                             MutableIntState episodeState, MutableState idiomaState,
                             MutableState reportedEpisodesState, MutableState dialogVisible) {
        this.scope = scope;
        this.activity = activity;
        this.title = title;
        this.animeId = animeId;
        this.context = context;
        this.successText = successText;
        this.failedText = failedText;
        this.episodeState = episodeState;
        this.idiomaState = idiomaState;
        this.reportedEpisodesState = reportedEpisodesState;
        this.dialogVisible = dialogVisible;
    }

    @Override
    public Unit invoke() {
        // The block receives the episode state itself, not its current value, so it sees
        // whatever the counter holds when it reads it. It runs on the main thread, where its toasts
        // are shown.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (s, continuation) -> ReportEpisodeProgressKt.reportEpisode(
                        activity, title, animeId, context, successText, failedText, episodeState,
                        idiomaState, reportedEpisodesState, continuation
                ));

        // Cleared right after launch() returns, independent of what the block later does.
        dialogVisible.setValue(false);
        return Unit.INSTANCE;
    }
}
