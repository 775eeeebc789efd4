/*
 * Immutable group of experiment entries with a name and a description. fromJson builds one from a
 * JSON object, and toJson turns it back into JSON through ExperimentGroupJson. fromJson reads an
 * array and two strings under keys held in the static keys table, and it parses the array with
 * EntryGroup.parseList.
 */
package com.apptimize;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VariantGroup {
    public final List<EntryGroup> experiments;
    public final String name;
    public final String description;
    private static final String[] keys;

    private VariantGroup(final List<EntryGroup> experiments, final String name, final String description) {
        // An unmodifiable view: callers cannot change the list through experiments, but later
        // changes to the list passed in would show through.
        this.experiments = Collections.unmodifiableList(experiments);
        this.name = name;
        this.description = description;
    }

    public JSONObject toJson() throws JSONException {
        return new ExperimentGroupJson(this);
    }

    public static VariantGroup fromJson(final JSONObject json) throws JSONException {
        // keys[2] names the array, keys[0] the name and keys[1] the description; getJSONArray and
        // getString throw JSONException if any of the three is missing.
        return new VariantGroup(EntryGroup.parseList(json.getJSONArray(VariantGroup.keys[2])), json.getString(VariantGroup.keys[0]), json.getString(VariantGroup.keys[1]));
    }

    // Reverses the XOR obfuscation applied to the string constants
    private static String decode(final String encoded) {
        final int[] key = { 24, 31, 91, 54, 29 };
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= (char) key[index % 5];
        }
        return new String(chars).intern();
    }

    static {
        final String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        keys = decoded;
    }
}
