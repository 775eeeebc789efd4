/*
 * Base for records synced as JSON, giving each instance a local sequence id and an optional remote
 * id. The constructor takes the next local id, reads the remote id from the source JSON when it is
 * present, and logs the new record. writeTo emits the remote id, subclasses extend writeTo and
 * appendTo, and toJson runs the overriding writeTo on a fresh object.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SyncRecord {
    /**
     * Public and mutable; KeyValueRecord.appendTo reuses an existing array only while it is 0.
     */
    public static int globalFlag = 0;

    // next unique id, assigned when record is created
    private static Long nextId = 1L;
    // identifier of record, read from JSON
    private Long remoteId = null;
    // unique identifier of record, assigned by us at construction
    private long localId = 0;

    protected SyncRecord(JSONObject o) {
        // Ids count up from 1: the first record gets 1 and leaves nextId at 2, and the second
        // record gets 2.
        synchronized (nextId) {
            localId = nextId;
            nextId = nextId + 1;
        }

        if (o != null) {
            try {
                // getLong throws JSONException for a missing or non-numeric value; the catch
                // absorbs it and leaves remoteId null.
                remoteId = o.getLong(strings[6]);
            } catch (JSONException e) {
                // a missing id is ignored
            }
        }

        // Runs before subclass constructors assign their fields, so the record is passed here with
        // those fields still unset.
        DebugLogger.logValueWithStack(strings[5], this);
    }

    public void writeTo(JSONObject dest) throws JSONException {
        // A null remote id is left out entirely rather than written.
        if (remoteId != null) {
            dest.put(strings[0], remoteId.longValue());
        }
    }

    public Long getRemoteId() {
        return remoteId;
    }

    @Override
    public String toString() {
        return strings[1] + localId + strings[3] + (remoteId == null ? strings[2] : remoteId);
    }

    /**
     * Serialize to a detached JSON object
     */
    public JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        writeTo(o);
        return o;
    }

    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
        DebugLogger.logValueWithStack(strings[4], this);
    }

    /**
     * Append this record's JSON to the given object
     */
    public abstract void appendTo(JSONObject dest) throws JSONException;


    private static final String[] strings;
    // decodes the obfuscated string table
    static {
        String[] decoded = new String[7];

        for (int n = 0; n < decoded.length; n++) {
            char[] chars = "".toCharArray();
            int mask;
            int len = chars.length;

            int i = 0;
            if (len <= 1 || len > i) {
                do {
                    char c = chars[i];
                    if (i % 5 == 0) {
                        mask = 127;
                    } else if (i % 5 == 1) {
                        mask = 50;
                    } else if (i % 5 == 2) {
                        mask = 5;
                    } else if (i % 5 == 3) {
                        mask = 11;
                    } else {
                        mask = 77;
                    }

                    chars[i] = (char) (c ^ mask);

                    i++;
                    if (0 == len) {
                        i = len;
                    }
                } while (len > i);
            }

            decoded[n] = new String(chars).intern();
        }

        strings = decoded;
        nextId = 1L;
    }
}
