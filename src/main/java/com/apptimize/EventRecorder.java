/*
 * Keeps the first attribute map seen for each Analytics value and forwards it to an
 * ExperimentManager2 listener. addEvent stores each new event type under a lock and then forwards
 * it outside the lock if a listener exists. setListener accepts only the first listener and
 * replays what was stored before it arrived. The logging and error helpers all build an attribute
 * map and end in addEvent. While Logger.loggingEnabled is set, events are stored but neither
 * forwarded nor replayed.
 */
package com.apptimize;

import java.util.HashMap;
import java.util.Map;

public class EventRecorder {
    /**
     * strings[0] and strings[1] prefix the two warnings written by logInternal.
     */
    private static final String[] strings;
    private ExperimentManager2 listener;
    /**
     * One entry per Analytics value; later adds of the same value are dropped, and setListener
     * replays these entries.
     */
    private Map<Analytics, Map<String, Object>> pendingEvents = new HashMap<>();

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 119;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    default:
                        mask = 26;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            encoded[index] = new String(chars).intern();
        }
        strings = encoded;
    }

    public static String getTypeName() {
        return Reflection.getClassName(KeyValueTracker.class);
    }

    public String formatFor(Session2 session2) {
        KeyValueTracker value = new KeyValueTracker(this, null);
        value.putValue(null, "");
        return Reflection.logMethods(session2, KeyValueTracker.class);
    }

    public void logSilently(String groupName, String description, String detailedDescription) {
        logInternal(groupName, false, description, detailedDescription);
    }

    public Object createHandle() {
        return new KeyValueTracker(this, null);
    }

    /**
     * Returns the key of a handle made by createHandle, or null for any other object, null
     * included, because instanceof is false for null.
     */
    public String extractName(Object handle) {
        return handle instanceof KeyValueTracker ? ((KeyValueTracker) handle).key : null;
    }

    /**
     * The ErrorEvent map built from the exception is dropped by addEvent if this Analytics value
     * was already recorded.
     */
    public void logError(Analytics event, Exception exception) {
        addEvent(event, new ErrorEvent(this, exception));
    }

    // Sets the listener once and replays the events recorded so far.
    public void setListener(ExperimentManager2 listener) {
        // The flag is read once before locking; when set, the listener is stored but nothing is
        // replayed, matching addEvent, which then also skips forwarding.
        boolean flag = Logger.loggingEnabled;
        synchronized (this) {
            // Only the first listener is kept; later calls return without replacing it or
            // replaying.
            if (this.listener != null) {
                return;
            }
            this.listener = listener;
            if (flag) {
                return;
            }
        }
        // Replay runs after the lock is released, so listener callbacks run without this object's
        // monitor held.
        for (Map.Entry<Analytics, Map<String, Object>> event : this.pendingEvents.entrySet()) {
            listener.trackWithAttributes(event.getKey().getName(), event.getValue());
            if (flag) {
                break;
            }
        }
    }

    /**
     * includeBuiltInLogger gates the first warning and BuildConfig.verboseErrors gates a second
     * one carrying the detailed text. Because addEvent keeps one entry per Analytics value, only
     * the first ERROR logged here is recorded. For example, logEvent followed by logSilently both
     * reach addEvent, but the second call returns early.
     */
    public void logInternal(String logTag, boolean includeBuiltInLogger, String description, String detailedDescription) {
        String details;
        if (includeBuiltInLogger) {
            Logger.warning(logTag, strings[0] + description);
        }
        if (BuildConfig.verboseErrors) {
            Logger.warning(logTag, strings[1] + detailedDescription);
        }
        // An empty detailed description is stored as is; any other value, null included, goes
        // through Encoder.encryptRsa, so only the encrypted form reaches the ERROR map.
        if ("".equals(detailedDescription)) {
            details = detailedDescription;
        } else {
            details = Encoder.encryptRsa(detailedDescription);
        }
        addEvent(Analytics.ERROR, new ErrorDetailsMap(this, description, details));
    }

    public void recordEvent(Analytics event) {
        // Records the event with an empty attribute map.
        addEvent(event, new HashMap());
    }

    public void recordAction(String action) {
        addEvent(Analytics.ACTION, new ActionTask(this, action));
    }

    public void logEvent(String groupName, String description, String detailedDescription) {
        logInternal(groupName, true, description, detailedDescription);
    }

    // Records each event type once and forwards it to the listener if one is set.
    public void addEvent(Analytics event, Map<String, Object> args) {
        // The copy is taken before locking, so the stored and forwarded map does not follow later
        // edits to args.
        Map<String, Object> argsCompressed = new HashMap(args);
        synchronized (this) {
            // A repeated event type returns here, so neither pendingEvents nor the listener sees
            // the second occurrence.
            if (this.pendingEvents.containsKey(event)) {
                return;
            }
            this.pendingEvents.put(event, argsCompressed);
            if (Logger.loggingEnabled) {
                return;
            }
        }
        // The listener is read outside the lock. If it is still null, the event waits in
        // pendingEvents for the replay in setListener.
        ExperimentManager2 current = this.listener;
        if (current != null) {
            current.trackWithAttributes(event.getName(), argsCompressed);
        }
    }
}
