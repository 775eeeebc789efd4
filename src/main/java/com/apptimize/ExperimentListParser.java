/*
 * Turns one JSON object into a flat list of SyncRecord items. parseItems checks three optional
 * sections: an entry array whose first element may be a session marker, an array of key-value
 * objects, and a pair of fields that together form one named value. Records are appended in that
 * order: the session record, then the entries, then the key-value records, then the named value.
 * Field names and a warning message come from a string table decoded when the class loads.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentListParser {
    /**
     * Seven decoded strings: JSON field names at indexes 0 to 5 and a log message at index 6.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // Each pass decodes one string, stores it in the current slot and moves on to the next;
        // the state-5 pass publishes the array and sets logTag.
        String[] decoded = new String[7];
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
                        int key = 55;
                        // Remainders 0, 1 and 3 keep the default key, remainder 2 gets its own
                        // key, and remainder 4 another.
                        if (mod != 0 && mod != 1) {
                            if (mod != 2) {
                                if (mod != 3) {
                                    key = 50;
                                }
                            } else {
                                key = 22;
                            }
                        }
                        chars[pos] = (char) (ch ^ key);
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
                            slot = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            decoded[slot] = value;
                            strings = decoded;
                            logTag = ExperimentListParser.class.getSimpleName();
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

    private static final String logTag;

    /**
     * Returns an empty list when none of the sections are present.
     */
    public static List<SyncRecord> parseItems(JSONObject json) throws JSONException {
        int globalFlag = SyncRecord.globalFlag;
        List<SyncRecord> records = new ArrayList<>();
        // start is the index of the first regular entry: 1 when the first element is a session
        // marker, 0 otherwise.
        int start = 1;
        if (json.has(strings[1])) {
            JSONArray entries = json.getJSONArray(strings[4]);
            JSONObject sessionJson = null;
            // An empty array gives null here, and that null is what containsMarker receives.
            JSONObject firstEntry = entries.length() > 0 ? entries.getJSONObject(0) : null;
            if (SessionRecord.containsMarker(firstEntry)) {
                if (globalFlag == 0) {
                    sessionJson = firstEntry;
                }
            } else {
                // Without a marker the first entry is a regular entry.
                start = 0;
            }
            // A SessionRecord is always added when the entry section exists. It is built from the
            // marker object, or from null when there is no marker or globalFlag is nonzero; for
            // example, [marker, A, B] yields SessionRecord(marker), A, B, while [A, B] yields
            // SessionRecord(null), A, B.
            records.add(new SessionRecord(sessionJson));
            for (int i = start; i < entries.length(); i++) {
                JsonEntry jsonSyncEntry = new JsonEntry(entries.getJSONObject(i));
                records.add(jsonSyncEntry);
                // Entries whose type equals EntryTypes.flaggedType are still kept; the check only
                // logs a warning.
                if (jsonSyncEntry.getType().equals(EntryTypes.flaggedType)) {
                    Logger.warningThrown(logTag, strings[6]);
                }
                // A nonzero globalFlag limits this loop to one entry.
                if (globalFlag != 0) {
                    break;
                }
            }
        }
        if (json.has(strings[0])) {
            JSONArray values = json.getJSONArray(strings[3]);
            for (int i = 0; i < values.length(); i++) {
                records.add(new KeyValueRecord(values.getJSONObject(i)));
                // As above, a nonzero globalFlag limits this loop to one key-value record.
                if (globalFlag != 0) {
                    break;
                }
            }
        }
        // Both fields must be present, and the whole object, not a nested one, is passed to
        // NamedValue.
        if (json.has(strings[5]) && json.has(strings[2])) {
            records.add(new NamedValue(json));
        }
        return records;
    }
}
