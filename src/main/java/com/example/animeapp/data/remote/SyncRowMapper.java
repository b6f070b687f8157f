/*
 * Pulls one key field out of a sync row, chosen by kind. Kinds 0 and 1 read a UserListRow's owner
 * id and getMalId value. Kinds 2 to 5 read a PlaybackProgressRow's owner id, anime id, episode
 * number and getIdioma value. Numeric fields are turned into strings with String.valueOf.
 */
package com.example.animeapp.data.remote;

import kotlin.jvm.functions.Function1;

public final class SyncRowMapper implements Function1 {
    public final int kind;

    public SyncRowMapper(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        switch (i) {
            case 0:
                return ((SyncManager.UserListRow) obj).getOwnerId();
            case 1:
                return String.valueOf(((SyncManager.UserListRow) obj).getMalId());
            case 2:
                return ((SyncManager.PlaybackProgressRow) obj).getOwnerId();
            case 3:
                return String.valueOf(((SyncManager.PlaybackProgressRow) obj).getAnimeId());
            case 4:
                return String.valueOf(((SyncManager.PlaybackProgressRow) obj).getEpisodeNumber());
            // Every kind above 4 reads getIdioma.
            default:
                return ((SyncManager.PlaybackProgressRow) obj).getIdioma();
        }
    }
}
