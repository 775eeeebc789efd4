/*
 * Keeps a list of registered attributes in step with key/value storage in the Database session,
 * where each attribute pairs a JsonValueParser with a JsonSection. loadAttributes reads every
 * attribute's key in one transaction, then runs each stored string through its parser into its
 * section. persistAttributes goes the other way: it turns each section's value into a string under
 * the owner's lock, then writes or clears the keys in one commit before the owner saves its
 * timestamp. Writes are deferred through a debouncer that the registry scheduler builds. After
 * disable, loading and persisting do nothing.
 */
package com.apptimize;

import android.os.StrictMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttributeSyncer {
    public static JsonValueParser<JSONObject> jsonObjectKey = new JsonObjectType();
    public static JsonValueParser<JSONArray> jsonArrayKey = new JsonArrayType();
    public static JsonValueParser<Long> longKey = new LongParser();

    private final String tag = AttributeSyncer.class.getSimpleName();

    private final Database store;
    /**
     * Attributes are only ever appended, and load and persist visit them in registration order.
     */
    private List<Holder<?>> attributes = new ArrayList<>();

    private ServiceRegistry settings;

    private final Debouncer writer;
    private final SyncTarget owner;

    private boolean disabled = false;

    public AttributeSyncer(SyncTarget syncTarget, Database database, ServiceRegistry settings) {
        this.owner = syncTarget;
        this.store = database;
        this.settings = settings;
        // The debouncer runs an ElementRefreshTask bound to this syncer; scheduleWithin in
        // setSyncDelay is the only place it is triggered here.
        this.writer = settings.getScheduler().createDebouncer(new ElementRefreshTask(this));
    }

    /**
     * Builds a key-to-string map in which null means remove the key, then writes that map to
     * storage. Returns at once when this syncer is disabled or the registry store is not enabled.
     */
    final void persistAttributes() {
        if (disabled || !settings.getStore().isEnabled()) return;
        int logActions = ScopeStack.debugEnabled;

        final Map<String, String> legacy = new HashMap<>();

        // Values are read while holding the owner's monitor; when the owner is a SyncManager, its
        // synchronized methods use that same lock, so a value is not read midway through an
        // update.
        synchronized (owner) {
            for (Holder<?> attr : attributes) {
                // Optional sections are recorded as null, so their stored keys get cleared instead
                // of written.
                if (attr.handlerRef.isOptional()) {
                    legacy.put(attr.handlerRef.getKey(), null);
                    if (logActions == 0) continue;
                }

                try {
                    Object unwrapped = attr.handlerRef.getValue();

                    if (unwrapped == null) {
                        legacy.put(attr.handlerRef.getKey(), null);
                        if (logActions != 0) legacy.put(attr.handlerRef.getKey(), unwrapped.toString());
                    } else legacy.put(attr.handlerRef.getKey(), unwrapped.toString());
                } catch (JSONException e) {
                    // A value that throws JSONException never enters the map, so its stored key is
                    // neither written nor cleared; the failure is logged and an ERROR event
                    // carrying an ErrorHandler is queued.
                    Logger2.warningPlain(tag, strings[2] + attr.handlerRef.getKey(), e);

                    settings.getSettings().submit(EventType.ERROR, new ErrorHandler(this, attr, e));
                }

                if (logActions != 0) break;
            }
        }

        // StrictMode is relaxed for disk writes, and the finally block restores the saved policy
        // even if a write throws.
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskWrites();
        try {
            EventSink3 helper = store.getSession().getWriter();
            try {
                for (Map.Entry<String, String> new_property_name : legacy.entrySet()) {
                    if (new_property_name.getValue() != null) {
                        helper.putValue(new_property_name.getKey(), new_property_name.getValue());
                        if (logActions != 0) helper.clearKey(new_property_name.getKey());
                    } else helper.clearKey(new_property_name.getKey());

                    if (logActions != 0) break;
                }

                // All puts and clears go into a single commit; saveTimestamp runs only if that
                // commit returns normally, and close runs either way.
                helper.commit();

                this.owner.saveTimestamp();
            } finally {
                helper.close();
            }
        } finally {
            StrictMode.setThreadPolicy(savedPolicy);
        }
    }

    /**
     * Schedules the debounced write within the given delay (2000 from scheduleDefaultSync);
     * nothing is scheduled when the registry store is not enabled.
     */
    public void setSyncDelay(long delay) {
        if (settings.getStore().isEnabled())
            writer.scheduleWithin(delay);
    }

    /**
     * Reads all keys first, then applies the values only after the transaction is finished and the
     * StrictMode policy is restored, so parsing and setValue calls run outside the disk-access
     * window.
     */
    public void loadAttributes() {
        int c = ScopeStack.debugEnabled;

        if (disabled)
            return;

        HashMap<String, String> serialized = new HashMap<>();

        // Disk access is permitted for the duration of the read
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskWrites();
        try {
            TransactionScope helper = store.getSession().beginTransaction();
            try {
                for (Holder<?> attr : attributes) {
                    String value = helper.getValue(attr.handlerRef.getKey());

                    serialized.put(attr.handlerRef.getKey(), value);

                    if (c != 0) break;
                }

                helper.end();
            } finally {
                helper.begin();
            }
        } finally {
            StrictMode.setThreadPolicy(savedPolicy);
        }

        // Pick up previously saved attributes
        for (Holder<?> attr : attributes) {
            String repr = serialized.get(attr.handlerRef.getKey());

            // A key with no stored value gives null here, and applyAttribute passes that null
            // straight to setValue without parsing.
            applyAttribute(repr, attr);

            if (c != 0) break;
        }
    }

    public void scheduleDefaultSync() {
        setSyncDelay(2000L);
    }

    public void removeAttribute(String leafId) {
        if (settings.getStore().isEnabled()) {
            StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskWrites();
            try {
                EventSink3 helper = store.getSession().getWriter();
                try {
                    helper.clearKey(leafId);
                    helper.commit();
                } finally {
                    helper.close();
                }
            } finally {
                StrictMode.setThreadPolicy(savedPolicy);
            }
        }
    }

    public void disable() {
        disabled = true;
    }

    /**
     * A JSONException or NumberFormatException from parse is logged together with the key, and
     * setValue is never reached, so the section keeps its current value.
     */
    private <T> void applyAttribute(String source, Holder<T> attr) {
        try {
            attr.handlerRef.setValue((source != null) ? attr.valueRef.parse(source) : null);
        } catch (JSONException e) {
            Logger2.warningPlain(tag, strings[1] + attr.handlerRef.getKey(), e);
        } catch (NumberFormatException e) {
            Logger2.warningPlain(tag, strings[0] + attr.handlerRef.getKey(), e);
        }
    }

    /**
     * Registration must come before loadAttributes for the key to be read; registering the same
     * section twice makes it load and persist twice.
     */
    public <T> void registerAttribute(JsonValueParser<T> parser, JsonSection<T> section) {
        Holder<T> attr = new Holder<>();

        attr.valueRef = parser;
        attr.handlerRef = section;

        attributes.add(attr);
    }

    /**
     * Prefixes for log messages, filled once in the static block and indexed by the warning calls
     * above.
     */
    private static final String[] strings;

    static {
        String[] values = new String[3];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");

        strings = values;
    }

    // Stored strings are masked by XOR with a repeating five-value key.
    private static String decode(String masked) {
        // Character i is XORed with key[i % 5], so the same routine both masks and unmasks; each
        // result is interned.
        int[] key = {33, 66, 63, 107, 59};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }
}
