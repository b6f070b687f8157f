/*
 * Steps the shared part counter down by one and writes a new URL into the video URL state, built
 * from the anime id, that part and the current server.
 */
package com.example.animeapp.ui.player;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.example.animeapp.data.remote.StreamingRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Moves to the previous part and rebuilds the video URL
public final class PreviousPartAction implements Function0<Unit> {
    public final int animeId;
    public final MutableIntState partCounter;
    public final MutableState server;
    public final MutableState videoUrl;

    public PreviousPartAction(int animeId, MutableIntState partCounter, MutableState server, MutableState videoUrl) {
        this.animeId = animeId;
        this.partCounter = partCounter;
        this.server = server;
        this.videoUrl = videoUrl;
    }

    @Override
    public Unit invoke() {
        // Part 1 is the lower bound: at 1 nothing changes, while at 3 the counter becomes 2 and
        // the URL is rebuilt for part 2.
        if (partCounter.getIntValue() > 1) {
            partCounter.setIntValue(partCounter.getIntValue() - 1);
            StreamingRepository streamingRepository = StreamingRepository.INSTANCE;
            int part = partCounter.getIntValue();
            // The server is read when invoked, so a changed server choice applies to the new URL.
            String serverName = (String) server.getValue();
            videoUrl.setValue(streamingRepository.buildVideoUrl(animeId, part, serverName));
        }
        return Unit.INSTANCE;
    }
}
