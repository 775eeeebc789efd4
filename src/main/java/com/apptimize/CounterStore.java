/*
 * Holds a map of named double counters plus a long activity count, and converts both to and from
 * JSON. fromJson reads the count and every counter from two fields, and toJson writes them back
 * under two keys from the same decoded table. addValue and setValue change a counter only when the
 * count is nonzero, so activate or increment must run before updates take effect; otherwise they
 * log a message and drop the value. The mutators and toJson are synchronized on the instance, so
 * they share one lock over the map and the count.
 */
package com.apptimize;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterStore {
    /**
     * Eight strings filled by the static block: indexes 0 and 1 are the field names fromJson
     * reads, 4 and 5 the names toJson writes, and 2, 3, 6 and 7 are log messages.
     */
    private static final String[] keys;

    private static final String logTag;

    // Decodes the obfuscated string table.
    static {
        // Runs a small state machine in which each pass takes one encoded string, XORs its
        // characters, interns the result and stores it in the current slot before moving state and
        // slot forward. Starting at state -1, the default branch fills slot 0, and the later
        // passes fill slots 1 to 7 in order. The state-6 pass publishes the array to keys and sets
        // logTag, so each is assigned once.
        String[] decoded = new String[8];
        int state = -1;
        String encoded = "";
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length;
            int size = length = chars.length;
            int pos = 0;
            boolean pending = size <= 1;
            while (true) {
                if (pending) {
                    int next = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = next % 5;
                        // The XOR key depends on the character's index mod 5, so indexes 0, 5 and
                        // 10 use one key, indexes 1, 6 and 11 use the next, and so on through
                        // remainder 4.
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 112 : 3 : 81 : 10 : 96));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    pending = false;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            state = 1;
                            slot = 2;
                            continue outer;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            state = 2;
                            slot = 3;
                            continue outer;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            state = 3;
                            slot = 4;
                            continue outer;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            state = 4;
                            slot = 5;
                            continue outer;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            state = 5;
                            slot = 6;
                            continue outer;
                        case 5:
                            decoded[slot] = value;
                            slot = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            decoded[slot] = value;
                            keys = decoded;
                            logTag = CounterStore.class.getSimpleName();
                            break outer;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            continue outer;
                    }
                }
                pending = true;
            }
        }
    }

    /**
     * Maps a counter name to its running value; as a HashMap it keeps no insertion order.
     */
    private final HashMap<String, Double> counters;

    /**
     * Works as a gate and a count: zero means updates are refused, activate sets it to 1 and
     * increment adds one.
     */
    private long active;

    private CounterStore() {
        this.counters = new HashMap<>();
        this.active = 0L;
    }

    /**
     * getLong and getJSONObject throw JSONException when their field is missing or of the wrong
     * type, and getDouble does the same for a non-numeric counter value.
     */
    public static CounterStore fromJson(JSONObject json) throws JSONException {
        int flag = Constants.controlFlag;
        CounterStore store = new CounterStore();
        store.active = json.getLong(keys[0]);
        JSONObject countersJson = json.getJSONObject(keys[1]);
        Iterator<String> it = countersJson.keys();
        while (it.hasNext()) {
            String name = it.next();
            store.counters.put(name, countersJson.getDouble(name));
            // When Constants.controlFlag is nonzero, the loop stops after the first key.
            if (flag != 0) break;
        }
        return store;
    }

    /**
     * Adds d to the named counter, creating it at d when it is absent; for example, a counter at
     * 2.5 given d = 1.0 becomes 3.5.
     */
    synchronized void addValue(String name, double d) {
        if (this.active == 0) {
            Logger.debugForced(logTag, keys[3]);
        } else {
            Logger.verbose(logTag, keys[2]);
            Double current = this.counters.get(name);
            if (current == null) {
                this.counters.put(name, Double.valueOf(d));
                // When controlFlag is zero, a new counter ends here holding d alone.
                if (Constants.controlFlag == 0) return;
            }
            this.counters.put(name, Double.valueOf(d + current));
        }
    }

    public synchronized JSONObject toJson() throws JSONException {
        JSONObject json;
        json = new JSONObject();
        // The whole counter map is nested as one JSONObject under a single key.
        json.put(keys[5], new JSONObject(this.counters));
        json.put(keys[4], this.active);
        return json;
    }

    /**
     * Overwrites the count rather than adding to it, so a count of 5 becomes 1.
     */
    synchronized void activate() {
        this.active = 1;
    }

    synchronized void increment() {
        this.active++;
    }

    /**
     * Starts with no counters and a count of 0, so updates are ignored until activate or increment
     * runs.
     */
    public static CounterStore createEmpty() {
        return new CounterStore();
    }

    /**
     * Replaces the stored value outright; unlike addValue, the old value is discarded.
     */
    synchronized void setValue(String name, double d) {
        if (this.active == 0) {
            Logger.debugForced(logTag, keys[6]);
        } else {
            Logger.verbose(logTag, keys[7]);
            this.counters.put(name, Double.valueOf(d));
        }
    }
}
