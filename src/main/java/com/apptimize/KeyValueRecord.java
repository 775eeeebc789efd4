/*
 * A SyncRecord carrying one string key and one string value read from JSON. The constructor lets
 * SyncRecord pick up the remote id and then reads both strings; writeTo adds them after the id,
 * and appendTo places the record's toJson output into a JSON array inside a parent object.
 * Equality compares only key and value, never either id.
 */
package com.apptimize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueRecord extends KeyedRecord {
    private String key;
    private String value;

    public KeyValueRecord(JSONObject src) throws JSONException {
        super(src);
        // With a null source both fields stay null; a non-null source must hold both strings,
        // since getString throws JSONException when one is missing.
        if (src != null) {
            key = src.getString(strings4[8]);
            value = src.getString(strings4[7]);
        }
    }

    /**
     * Serialize to JSON
     */
    @Override
    public void writeTo(JSONObject dest) throws JSONException {
        // The superclass writes the remote id first, so the output holds the id plus both strings.
        super.writeTo(dest);
        dest.put(strings4[9], key);
        dest.put(strings4[10], value);
    }

    /**
     * Append this record's JSON to an array in the given object
     */
    @Override
    public void appendTo(JSONObject dest) throws JSONException {
        JSONArray l;
        // An existing array is reused only while globalFlag is 0; otherwise a new array holding
        // just this record is put into dest.
        if (dest.has(strings4[0])) {
            l = dest.getJSONArray(strings4[1]);
            if (globalFlag == 0) {
                l.put(toJson());
                return;
            }
        }
        l = new JSONArray();
        dest.put(strings4[2], l);
        l.put(toJson());
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object b) {
        if (!(b instanceof KeyValueRecord)) {
            return false;
        }
        KeyValueRecord kv = (KeyValueRecord) b;
        return (key.equals(kv.key) && value.equals(kv.value));
    }

    @Override
    public String toString() {
        // A null key or value is shown as a placeholder string instead, so records built from a
        // null source still print without failing.
        return super.toString() + strings4[4] + (key == null ? strings4[3] : key)
                + strings4[6] + (value == null ? strings4[5] : value);
    }


    private static final String[] strings4;
    // decodes the obfuscated string table
    static {
        String[] decoded = new String[11];

        for (int n = 0; n < decoded.length; n++) {
            char[] chars = "".toCharArray();
            int mask;
            int len = chars.length;

            int i = 0;
            if (len <= 1 || len > i) {
                do {
                    char c = chars[i];
                    if (i % 5 == 0) {
                        mask = 103;
                    } else if (i % 5 == 1) {
                        mask = 68;
                    } else if (i % 5 == 2) {
                        mask = 22;
                    } else if (i % 5 == 3) {
                        mask = 104;
                    } else {
                        mask = 34;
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

        strings4 = decoded;
    }
}
