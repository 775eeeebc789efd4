/*
 * Record that adds a value and a name to KeyedRecord, built either from the two strings or from a
 * JSONObject. getValue and getKey return the value and the name. writeTo adds both to a JSONObject
 * after the base class's fields, and appendTo does the same. toString appends both to the base
 * text, with fallback text for nulls.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedValue extends KeyedRecord {
    private final String value;
    private final String name;

    public NamedValue(final String value, final String name) {
        super(null);

        this.value = value;
        this.name = name;
    }

    public NamedValue(final JSONObject json) throws JSONException {
        super(json);

        String value = null, name = null;

        // A null JSON leaves both fields null; otherwise getString throws JSONException when a key
        // is missing, so the constructor fails rather than storing null.
        if (json != null) {
            value = json.getString(
                strings3[6]);
            name = json.getString(
                strings3[7]);
        }

        if (SyncRecord.globalFlag == 0) {
            this.value = value;
            this.name = name;
        } else {
            this.value = null;
            this.name = null;
        }
    }

    @Override
    public void writeTo(final JSONObject json) throws JSONException {
        // Base fields are written first. JSONObject.put with a null value removes the key, so a
        // null value or name is simply absent from the output.
        super.writeTo(json);

        json.put(strings3[5], value);
        json.put(strings3[4], name);
    }

    @Override
    public void appendTo(final JSONObject json) throws JSONException {
        writeTo(json);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public String toString() {
        getRemoteId();
        // A null name or value is shown as fallback text instead of the word null.
        return super.toString()
            + strings3[3]
            + (name != null ? name
            : strings3[0])
            + strings3[2]
            + (value != null ? value
            : strings3[1]);
    }

    private static final String[] strings3;

    static {
        String[] decoded = new String[8];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        strings3 = decoded;
    }

    // XOR-decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 92; break;
                case 1: key = 4; break;
                case 2: key = 44; break;
                case 3: key = 74; break;
                default: key = 6; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
