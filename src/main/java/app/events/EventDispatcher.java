/*
 * Fans one value of type T out to the registered listeners in registration order. When none are
 * registered, it keeps a single value aside so that the first later register call receives it. The
 * listener list and the pending value are plain unsynchronized fields, and clear drops both of
 * them.
 */
package app.events;

import com.usercentrics.sdk.UsercentricsDisposableEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventDispatcher<T> {
    /**
     * Duplicates are kept, and each copy receives every dispatched value; dispatch skips null
     * entries.
     */
    private final List<UsercentricsDisposableEvent<T>> listeners = new ArrayList<>();
    /**
     * Holds at most one value, so two dispatches with no listeners keep only the second. A
     * dispatch of null with no listeners discards a held value.
     */
    private T pendingValue;

    public final void register(UsercentricsDisposableEvent<T> listener) {
        this.listeners.add(listener);
        // A value dispatched while no listener was registered goes to the first one that registers.
        if (this.pendingValue != null) {
            listener.a(this.pendingValue);
            this.pendingValue = null;
        }
    }

    public final void dispatch(T t) {
        List<UsercentricsDisposableEvent<T>> list = this.listeners;
        // Without listeners the value is only kept.
        if (list.isEmpty()) {
            this.pendingValue = t;
            return;
        }
        Iterator<UsercentricsDisposableEvent<T>> it = list.iterator();
        while (it.hasNext()) {
            UsercentricsDisposableEvent<T> usercentricsDisposableEvent = it.next();
            if (usercentricsDisposableEvent != null) {
                usercentricsDisposableEvent.a(t);
            }
        }
    }

    public final void clear() {
        this.listeners.clear();
        this.pendingValue = null;
    }
}
