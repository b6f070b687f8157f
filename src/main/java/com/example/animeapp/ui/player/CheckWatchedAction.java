package com.example.animeapp.ui.player;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shows a toast if the current episode is already reported, otherwise opens the confirm dialog
public final class CheckWatchedAction implements Function0<Unit> {
    public final int animeId;
    public final Context context;
    public final String alreadyReportedText;
    public final MutableIntState episodeState;
    public final MutableState idiomaState;
    public final MutableState reportedKeys;
    public final MutableState showDialog;

    public CheckWatchedAction(int animeId, Context context, String alreadyReportedText, MutableIntState episodeState,
                              MutableState idiomaState, MutableState reportedKeys, MutableState showDialog) {
        this.animeId = animeId;
        this.context = context;
        this.alreadyReportedText = alreadyReportedText;
        this.episodeState = episodeState;
        this.idiomaState = idiomaState;
        this.reportedKeys = reportedKeys;
        this.showDialog = showDialog;
    }

    @Override
    public Unit invoke() {
        int episode = episodeState.getIntValue();
        String idioma = (String) idiomaState.getValue();
        // Example: anime 12, episode 3, idioma "S" gives "12_3_S"; a null idioma becomes
        // "12_3_null". This must match how keys in reportedKeys are written.
        String reportKey = this.animeId + "_" + episode + "_" + idioma;
        // Unchecked cast; a null set throws on contains.
        Set<String> currentKeys = (Set<String>) reportedKeys.getValue();

        if (currentKeys.contains(reportKey)) {
            Toast.makeText(context, alreadyReportedText, Toast.LENGTH_SHORT).show();
        } else {
            // Only opens the dialog; the watched set is not changed here.
            showDialog.setValue(true);
        }
        return Unit.INSTANCE;
    }
}
