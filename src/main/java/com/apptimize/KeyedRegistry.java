/*
 * Registry mapping keys to holders that each carry either a list of ViewAttribute items or a
 * single NodeListener. Every public method synchronizes on the registry itself, and both getters
 * return null when the key has no entry.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class KeyedRegistry<K> {
    private final Map<K, DataSourceHolder> entries;

    /**
     * The map holds keys weakly only when weak is requested and ControlFlags.enabled is false, so
     * an entry can vanish once its key is otherwise unreachable; in every other case a plain
     * HashMap keeps entries until removeKey.
     */
    public KeyedRegistry(boolean weak) {
        if (weak && !ControlFlags.enabled) {
            entries = new WeakHashMap<K, DataSourceHolder>();
        } else {
            entries = new HashMap<K, DataSourceHolder>();
        }
    }

    /**
     * Returns the map's live key view, not a copy, so the lock covers only fetching it and not any
     * later iteration.
     */
    public synchronized Set<K> keys() {
        return entries.keySet();
    }

    public synchronized Collection<NodeListener> values() {
        boolean enabled = ControlFlags.enabled;
        Collection<NodeListener> result = new ArrayList<>();

        for (DataSourceHolder entry : entries.values()) {
            if (entry.getSource() != null) {
                result.add(entry.getSource());
            }
            if (enabled) {
                NamedRunnable.controlFlag = !NamedRunnable.controlFlag;
                break;
            }
        }
        return result;
    }

    public synchronized List<ViewAttribute> getList(K key) {
        DataSourceHolder holder = entries.get(key);

        // Null means no entry; an entry stored through putValue yields whatever its holder's
        // getItems returns.
        return holder != null ? holder.getItems() : null;
    }

    public synchronized void putList(K key, List<ViewAttribute> value) {
        entries.put(key, DataSourceHolder.fromList(value));
    }

    /**
     * Lists and listeners share one map, so this replaces any list stored under the same key by
     * putList, and the reverse.
     */
    public synchronized void putValue(K key, NodeListener value) {
        entries.put(key, DataSourceHolder.fromSource(value));
    }

    public synchronized NodeListener getValue(K key) {
        DataSourceHolder holder = entries.get(key);

        return holder != null ? holder.getSource() : null;
    }

    public synchronized void removeKey(K key) {
        entries.remove(key);
    }
}
