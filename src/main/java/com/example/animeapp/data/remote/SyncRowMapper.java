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
        // Kinds 0 and 1 expect a UserListRow, and kinds 2 to 5 a PlaybackProgressRow. Any value
        // above 5 acts as kind 5, and a row of the wrong type throws ClassCastException.
        switch (i) {
            case 0:
                return SyncManager$observeUserDataChanges$2$1.ownerIdOf((SyncManager.UserListRow) obj);
            case 1:
                return SyncManager$observeUserDataChanges$2$1.malIdKeyOf((SyncManager.UserListRow) obj);
            case 2:
                return SyncManager$observeUserDataChanges$2$2.ownerIdOf((SyncManager.PlaybackProgressRow) obj);
            case 3:
                return SyncManager$observeUserDataChanges$2$2.animeIdOf((SyncManager.PlaybackProgressRow) obj);
            case 4:
                return SyncManager$observeUserDataChanges$2$2.episodeNumberOf((SyncManager.PlaybackProgressRow) obj);
            default:
                return SyncManager$observeUserDataChanges$2$2.idiomaOf((SyncManager.PlaybackProgressRow) obj);
        }
    }
}
