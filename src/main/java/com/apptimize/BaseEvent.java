/*
 * Holds the fields every event shares, copied from an EntryBuilder at construction and fixed
 * afterwards. Static helpers read single values from incoming JSON using keys from a string table
 * filled once at class load. toJson writes the shared fields and then calls the subclass hook
 * fillSpecificJson, while toLabelJson writes the source label before the same hook. Checked JSON
 * errors from getLong and put are rethrown unchecked through sneakyThrow.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {
    private static final String className = BaseEvent.class.getSimpleName();

    /**
     * Key table for the JSON methods; the static initializer fills it before any of them can run.
     */
    private static final String[] STRINGS;

    public final EventSource source;
    public final String name;
    public final long timestamp;
    private final long sessionId;
    private final long startTime;
    private final long duration;
    private final long sequence;
    private final Map<String, Object> properties;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    // Reverses the XOR obfuscation of the string table; the key repeats every five characters.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int slot = position % 5;
            int key = slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? 48 : 75 : 33 : 16 : 56;
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    protected BaseEvent(EntryBuilder<?, ?> builder) {
        source = EntryBuilder._access$000(builder);
        name = EntryBuilder._access$100(builder);
        timestamp = EntryBuilder._access$200(builder);
        sessionId = EntryBuilder._access$300(builder);
        startTime = EntryBuilder._access$400(builder);
        duration = EntryBuilder._access$500(builder);
        sequence = EntryBuilder._access$600(builder);
        // The builder's map is copied and wrapped read-only, so later changes to the builder do
        // not reach this event and callers cannot modify properties.
        properties = Collections.unmodifiableMap(new HashMap<>(EntryBuilder._access$700(builder)));
    }

    /**
     * optJSONObject yields null for an absent key or a non-object value, and both cases fall back
     * to a new mutable empty map.
     */
    static Map<String, Object> parseProperties(final JSONObject config) {
        JSONObject propsJson = config.optJSONObject(STRINGS[0]);
        if (propsJson != null) {
            return JsonUtils.toMap(propsJson);
        }
        return new HashMap<>();
    }

    /**
     * optString yields an empty string for a missing key, so a missing name and an empty name both
     * come back as null.
     */
    public static String parseName(final JSONObject data) {
        String name = data.optString(STRINGS[2]);
        if (name != null && name.length() == 0) {
            return null;
        }

        return name;
    }

    /**
     * getLong throws when the key is missing or not numeric; the exception escapes unchecked, so
     * callers need no throws clause.
     */
    public static long parseTime(final JSONObject config) {
        try {
            return config.getLong(STRINGS[1]);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static long parseDuration(final JSONObject config) {
        try {
            return config.getLong(STRINGS[4]);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put(STRINGS[8], timestamp);
            obj.put(STRINGS[12], sessionId);
            obj.put(STRINGS[7], startTime);
            obj.put(STRINGS[6], duration);
            obj.put(STRINGS[13], sequence);
            obj.put(STRINGS[10], new JSONObject(properties));
            obj.put(STRINGS[9], source.getLabel());
            // The name key is left out for a null or empty name, matching what parseName turns
            // into null.
            if (name != null && name.length() > 0) {
                obj.put(STRINGS[11], this.name);
            }
            fillSpecificJson(obj);
            return obj;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public JSONObject toLabelJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put(STRINGS[5], source.getLabel());
            fillJson(obj);
            return obj;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Removes the STRINGS[3] key in place from the given JSON objects, mutating the caller's
     * instances; remove does nothing to an object lacking the key.
     */
    public static void removeField(List<JSONObject> events) {
        int flags = BaseEvent.flags;

        for (JSONObject event : events) {
            event.remove(STRINGS[3]);
            if (flags != 0) break;
        }
    }

    protected void fillJson(JSONObject obj) throws JSONException {
        fillSpecificJson(obj);
    }

    protected abstract void fillSpecificJson(JSONObject obj) throws JSONException;

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(...), which tells
        // the compiler the path ends there.
        throw (T) thrown;
    }

    public static int flags = 0;
}
