package com.example.animeapp.ui.player;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shows a toast if the current part is already watched, otherwise opens the confirm dialog
public final class CheckWatchedAction implements Function0<Unit> {
    public final int animeId;
    public final Context context;
    public final String message;
    public final MutableIntState partCounter;
    public final MutableState server;
    public final MutableState watchedKeys;
    public final MutableState showDialog;

    public CheckWatchedAction(int animeId, Context context, String message, MutableIntState partCounter,
                              MutableState server, MutableState watchedKeys, MutableState showDialog) {
        this.animeId = animeId;
        this.context = context;
        this.message = message;
        this.partCounter = partCounter;
        this.server = server;
        this.watchedKeys = watchedKeys;
        this.showDialog = showDialog;
    }

    @Override
    public Unit invoke() {
        int part = partCounter.getIntValue();
        String serverName = (String) server.getValue();
        // Example: anime 12, part 3, server "hd" gives "12_3_hd"; a null server becomes
        // "12_3_null". This must match how keys in watchedKeys are written.
        String watchedKey = this.animeId + "_" + part + "_" + serverName;
        // Unchecked cast; a null set throws on contains.
        Set<String> currentKeys = (Set<String>) watchedKeys.getValue();

        if (currentKeys.contains(watchedKey)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            // Only opens the dialog; the watched set is not changed here.
            showDialog.setValue(true);
        }
        return Unit.INSTANCE;
    }
}
