package com.example.animeapp.ui.player;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.example.animeapp.data.remote.StreamingRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Moves to the next part and rebuilds the video URL
public final class NextPartAction implements Function0<Unit> {
    public final int maxPart;
    public final int animeId;
    public final MutableIntState partCounter;
    public final MutableState server;
    public final MutableState videoUrl;

    public NextPartAction(int maxPart, int animeId, MutableIntState partCounter, MutableState server, MutableState videoUrl) {
        this.maxPart = maxPart;
        this.animeId = animeId;
        this.partCounter = partCounter;
        this.server = server;
        this.videoUrl = videoUrl;
    }

    @Override
    public Unit invoke() {
        // At maxPart nothing changes, and videoUrl keeps its current value.
        if (partCounter.getIntValue() < maxPart) {
            partCounter.setIntValue(partCounter.getIntValue() + 1);
            StreamingRepository streamingRepository = StreamingRepository.INSTANCE;
            // Read back after setIntValue() so the URL uses the stored counter; the server is read at call
            // time, not captured.
            int part = partCounter.getIntValue();
            String serverName = (String) server.getValue();
            videoUrl.setValue(streamingRepository.buildVideoUrl(animeId, part, serverName));
        }
        return Unit.INSTANCE;
    }
}
