/*
 * Keeps two maps from test id to a long value: a read-only base map and a mutable override map.
 * Every method that reads or changes them after construction is synchronized on this store.
 * fromJSON and toJSON convert between these maps and JSON objects with string keys. resetIds
 * prunes both maps to a given id set. addOverrideIfAbsent is the only way to add an override.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LongKeyedStore {
    private static final String[] strings;
    /**
     * Every assignment wraps this map as unmodifiable, so getBaseMap can return it directly.
     */
    private Map<Long, Long> baseMap;
    /**
     * The only mutable map. getOverrideMap returns a read-only view that still reflects later
     * changes.
     */
    private Map<Long, Long> overrideMap;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    default:
                        mask = 4;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            encoded[index] = new String(chars).intern();
        }
        strings = encoded;
    }

    /**
     * JSON keys arrive as strings and are parsed as decimal longs. For example, "42" becomes 42L,
     * while "4x" raises a JSONException that names the bad key. When BaseEvent.flags is nonzero,
     * the loop stops after the first entry.
     */
    private static Map<Long, Long> parseLongMap(String key, JSONObject json) throws JSONException {
        int i = BaseEvent.flags;
        Map<String, Long> rawMap = JsonUtils.getTypedMapOrEmpty(key, json, Long.class);
        Map<Long, Long> result = new HashMap();
        for (Map.Entry<String, Long> entry : rawMap.entrySet()) {
            String keyString = (String) entry.getKey();
            try {
                result.put(Long.valueOf(Long.parseLong(keyString)), entry.getValue());
            } catch (NumberFormatException parseFailure) {
                throw new JSONException(strings[2] + keyString);
            }
            if (i != 0) {
                break;
            }
        }
        return result;
    }

    private LongKeyedStore(Map<Long, Long> baseMap, Map<Long, Long> override) {
        // The base map is copied and wrapped as read-only. The override map is copied into a
        // mutable HashMap, so later overrides do not touch the caller's map.
        this.baseMap = Collections.unmodifiableMap(new HashMap(baseMap));
        this.overrideMap = new HashMap(override);
    }

    synchronized Map<Long, Long> getOverrideMap() {
        return Collections.unmodifiableMap(this.overrideMap);
    }

    /**
     * Writes both maps under keys strings[0] and strings[1]. Any exception from JSONObject.put is
     * rethrown unchecked through sneakyThrow, so callers need no throws clause.
     */
    synchronized JSONObject toJSON() {
        JSONObject object;
        try {
            object = new JSONObject();
            object.put(strings[0], mapToJson(this.baseMap));
            object.put(strings[1], mapToJson(this.overrideMap));
        } catch (Throwable th) {
            // sneakyThrow never returns normally; the throw keyword only lets this block end
            // without a value.
            throw sneakyThrow(th);
        }
        return object;
    }

    LongKeyedStore() {
        this.baseMap = Collections.emptyMap();
        this.overrideMap = new HashMap();
    }

    /**
     * JSON object keys must be strings, so each Long key is written with String.valueOf; for
     * example, {7L→3L} becomes {"7":3}.
     */
    private synchronized JSONObject mapToJson(Map<Long, Long> m) {
        int i = BaseEvent.flags;
        Map<String, Long> stringKeyed = new HashMap();
        for (Map.Entry<Long, Long> e : m.entrySet()) {
            stringKeyed.put(String.valueOf(e.getKey()), e.getValue());
            if (i != 0) {
                break;
            }
        }
        return new JSONObject(stringKeyed);
    }

    /**
     * Builds a store from the maps under keys strings[3] and strings[4]; a non-numeric key in
     * either map throws JSONException.
     */
    static LongKeyedStore fromJSON(JSONObject source) throws JSONException {
        return new LongKeyedStore(parseLongMap(strings[3], source), parseLongMap(strings[4], source));
    }

    synchronized boolean hasOverride(long testId) {
        return this.overrideMap.containsKey(Long.valueOf(testId));
    }

    // Keeps only the given ids; ids missing from the base map get the default value.
    synchronized boolean resetIds(Set<Long> ids, long defaultValue) {
        int i = BaseEvent.flags;
        // Example: base {1→5, 2→6}, overrides {2→9}, ids {2,3} and default 0 give base {2→6, 3→0}
        // and overrides {2→9}. The call returns true because the base map changed.
        Map<Long, Long> newBase = new HashMap();
        Map<Long, Long> newOverrides = new HashMap();
        // A null id set leaves both new maps empty, which clears every entry.
        if (ids != null) {
            for (Long id : ids) {
                boolean inBase = this.baseMap.containsKey(id);
                if (inBase) {
                    newBase.put(id, this.baseMap.get(id));
                }
                if (!inBase || i != 0) {
                    newBase.put(id, Long.valueOf(defaultValue));
                }
                if (this.overrideMap.containsKey(id)) {
                    newOverrides.put(id, this.overrideMap.get(id));
                }
                if (i != 0) {
                    break;
                }
            }
        }
        // Returns true when either map differs from before. The override check comes second and
        // returns true directly when it replaced the map.
        boolean changed = false;
        if (!this.baseMap.equals(newBase)) {
            this.baseMap = Collections.unmodifiableMap(newBase);
            changed = true;
        }
        if (!this.overrideMap.equals(newOverrides)) {
            this.overrideMap = newOverrides;
            return true;
        }
        return changed;
    }

    synchronized Map<Long, Long> getBaseMap() {
        return this.baseMap;
    }

    /**
     * Stores previousVariant under testId only when testId has no override yet, and reports
     * whether it stored; an existing override is never replaced here.
     */
    synchronized boolean addOverrideIfAbsent(long testId, long variantId, long previousVariant) {
        if (this.overrideMap.containsKey(Long.valueOf(testId))) {
            return false;
        }
        this.overrideMap.put(Long.valueOf(testId), Long.valueOf(previousVariant));
        return true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        // The cast to type variable T is erased, so no ClassCastException occurs and the original
        // throwable propagates unchanged; the RuntimeException return type only lets callers write
        // throw sneakyThrow(th).
        throw (T) e;
    }
}
