/*
 * Builds events from JSON by reading an integer type field and passing the object and session to
 * the VariantConfig or ContentRequest factory. An unknown type raises SyncException. Subclasses
 * supply their type code, JSON form, entry groups and tags.
 */
package com.apptimize;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Event {
    public static Event parseJson(JSONObject jsonMap, Session2 session) throws SyncException, JSONException {
        // getInt throws JSONException when the field is missing or not numeric.
        int type = jsonMap.getInt(strings[0]);
        switch (type) {
            case 3:
                return VariantConfig.fromJson(jsonMap, session);
            case 4:
                return ContentRequest.fromJson(jsonMap, session);
            default:
                throw new SyncException(strings[1]);
        }
    }

    public abstract int getType();

    protected abstract JSONObject toJson() throws JSONException;

    public abstract List<EntryGroup> getEntries();

    public abstract List<String> getTags();

    // Reverses the XOR mask applied to the string table.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Same cycling XOR as elsewhere, with this class's own five masks.
            switch (i % 5) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private final static String[] strings;

    static {
        strings = (new String[] { decode(""), decode("") });
    }
}
