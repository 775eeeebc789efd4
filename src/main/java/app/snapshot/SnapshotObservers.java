/*
 * Passes Compose snapshot events to a list of SnapshotObserver instances and merges the callbacks
 * their handles contribute. createHandlers calls beginObserve on each observer, chains each
 * handle's callbacks onto the previous ones and records the handle under its observer.
 * notifyApplied later gives each observer its recorded handle. notifyWritesObserved and
 * notifyDisposed read the static list, while the other two methods take a list as an argument.
 */
package app.snapshot;

import androidx.collection.ScatterSet;
import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.runtime.snapshots.StateObject;

import app.collections.ReadOnlyList;
import app.functions.Callback2;
import app.lang.Points;
import app.lang.Unit;
import app.scatter.ScatterSets;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.v0_2;

public final class SnapshotObservers {
   /**
    * When this is null, notifyWritesObserved and notifyDisposed do nothing; notifyWritesObserved
    * also skips an empty list.
    */
   private static ReadOnlyList<? extends SnapshotObserver> observers;

   public static final ReadOnlyList getObservers() {
      return observers;
   }

   /**
    * Each observer receives snapshot first and previousSnapshot second, in onApplied's (snapshot,
    * appliedSnapshot) order. A null handlers map gives every observer a null handle, and observers
    * without a recorded handle also get null from the lookup.
    */
   public static final void notifyApplied(ReadOnlyList<? extends SnapshotObserver> observersSnapshot, Snapshot previousSnapshot,
                                          Snapshot snapshot, Map<SnapshotObserver, ObserverHandle> handlers) {
      int size = observersSnapshot.size();
      for (int i = 0; i < size; i++) {
         SnapshotObserver observer = observersSnapshot.get(i);
         observer.onApplied(snapshot, previousSnapshot, handlers != null ? handlers.get(observer) : null);
      }
   }

   public static final void notifyWritesObserved(Snapshot snapshot, ScatterSet<StateObject> writes) {
      ReadOnlyList observers = SnapshotObservers.observers;
      if (observers != null && !observers.isEmpty()) {
         Set set;
         // A null writes set, or a null result from asSet, is replaced by the value of v0_2.f().
         if (writes == null || (set = ScatterSets.asSet(writes)) == null) {
            set = v0_2.f();
         }
         int size = observers.size();
         for (int i = 0; i < size; i++) {
            ((SnapshotObserver) observers.get(i)).onWritesObserved(snapshot, set);
         }
      }
   }

   public static final void notifyDisposed(Snapshot snapshot) {
      ReadOnlyList observers = SnapshotObservers.observers;
      if (observers != null) {
         int size = observers.size();
         for (int i = 0; i < size; i++) {
            ((SnapshotObserver) observers.get(i)).onDisposed(snapshot);
         }
      }
   }

   public static final Pair<ObserverHandle, Map<SnapshotObserver, ObserverHandle>> createHandlers(
           ReadOnlyList<? extends SnapshotObserver> observersSnapshot,
           Snapshot snapshot, boolean readOnly,
           Callback2<Object, Unit> previousObservedCallback,
           Callback2<Object, Unit> previousAppliedCallback) {
      int size = observersSnapshot.size();
      Map<SnapshotObserver, ObserverHandle> handlers = null;
      for (int i = 0; i < size; i++) {
         SnapshotObserver observer = observersSnapshot.get(i);
         // readOnly is passed through unchanged; a null handle means this observer adds no
         // callbacks and gets no map entry.
         ObserverHandle handle = observer.beginObserve(snapshot, readOnly);
         if (handle != null) {
            // Each new callback is placed in front. For observers A then B, both with callbacks,
            // the merged callback runs B, then A, then the caller's original previous callback.
            previousObservedCallback = mergeCallbacks(handle.getObservedCallback(), previousObservedCallback);
            previousAppliedCallback = mergeCallbacks(handle.getAppliedCallback(), previousAppliedCallback);
            // The map is created only when the first handle arrives, so the second element of the
            // result is null when no observer returns a handle.
            if (handlers == null) {
               handlers = new LinkedHashMap<>();
            }
            handlers.put(observer, handle);
         }
      }
      // The first element wraps the merged callbacks; if no observer contributed, these are the
      // inputs unchanged.
      return Points.to(new ObserverHandle(previousObservedCallback, previousAppliedCallback), handlers);
   }

   /**
    * Returns null only when both arguments are null. If one is null it returns the other, and if
    * both are set it returns a lambda that calls first and then second.
    */
   private static final Callback2<Object, Unit> mergeCallbacks(Callback2<Object, Unit> first, Callback2<Object, Unit> second) {
      if (first != null && second != null) {
         return it -> invokeBoth(first, second, it);
      }
      if (first == null) {
         return second;
      }
      return first;
   }

   private static final Unit invokeBoth(Callback2 first, Callback2 second, Object it) {
      first.invoke(it);
      second.invoke(it);
      return Unit.INSTANCE;
   }
}
