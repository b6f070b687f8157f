/*
 * Keeps a snapshot list of back stack entries in step with one entry's lifecycle: the entry joins
 * the list on ON_START and leaves it on ON_STOP. It reacts only to the event passed in and never
 * reads the source owner. Because the list is a SnapshotStateList, each add or remove is seen by
 * the Compose code that reads it. With forceAdd set, any event puts the entry back, except
 * ON_STOP.
 */
package androidx.navigation.compose;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;

public final class BackStackEntryVisibilityObserver implements LifecycleEventObserver {
    public final boolean f;
    public final SnapshotStateList g;
    public final NavBackStackEntry h;

    public BackStackEntryVisibilityObserver(SnapshotStateList backstack, NavBackStackEntry navBackStackEntry, boolean forceAdd) {
        this.f = forceAdd;
        this.g = backstack;
        this.h = navBackStackEntry;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        NavBackStackEntry navBackStackEntry = this.h;
        boolean forceAdd = this.f;
        SnapshotStateList snapshotStateList = this.g;
        // With forceAdd the entry is added on every event, and the contains check keeps it from
        // being added twice.
        if (forceAdd && !snapshotStateList.contains(navBackStackEntry)) {
            snapshotStateList.add(navBackStackEntry);
        }
        // When forceAdd has already added the entry during this same ON_START, the contains check
        // skips a second add.
        if (event == Lifecycle.Event.ON_START && !snapshotStateList.contains(navBackStackEntry)) {
            snapshotStateList.add(navBackStackEntry);
        }
        // With forceAdd, ON_STOP still leaves the entry off the list, because this removal runs
        // after the add above.
        if (event == Lifecycle.Event.ON_STOP) {
            snapshotStateList.remove(navBackStackEntry);
        }
    }
}
