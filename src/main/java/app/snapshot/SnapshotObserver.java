/*
 * Hooks for Compose snapshot events, each with a no-op default so implementers override only what
 * they need. A null from beginObserve makes createHandlers skip that observer.
 */
package app.snapshot;

import androidx.compose.runtime.snapshots.Snapshot;

import java.util.Set;

public interface SnapshotObserver {
    default ObserverHandle beginObserve(Snapshot snapshot, boolean z) {
        return null;
    }

    default void onWritesObserved(Snapshot snapshot, Set<? extends Object> writes) {
    }

    default void onApplied(Snapshot snapshot, Snapshot appliedSnapshot, ObserverHandle observerHandle) {
    }

    default void onDisposed(Snapshot snapshot) {
    }
}
