/*
 * Wraps one string and serializes it as a JSON object with two entries: a fixed pair taken from
 * the string table (value keys[2] under key keys[1]), plus the wrapped string under keys[0].
 * Construction goes through the private constructor or through the package-private overload, whose
 * EmptyHolder2 argument is ignored.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStringValue extends JsonSerializable {
    /**
     * Three entries, all consumed by toJson.
     */
    private static final String[] keys;
    private String value;

    // Decodes the obfuscated string table.
    static {
        // The state machine steps -1, 0, 1 and fills slots 0, 1, 2, then publishes the table.
        String[] decoded = new String[3];
        String encoded = "";
        int state = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length;
            int size = length = chars.length;
            int pos = 0;
            int pending;
            if (size <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int next = pos;
                    while (true) {
                        char c = chars[pos];
                        int keyIndex = next % 5;
                        chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 109 : 87 : 38 : 31 : 106));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String text = new String(chars).intern();
                    if (state != 0) {
                        if (state == 1) {
                            decoded[slot] = text;
                            keys = decoded;
                            break decode;
                        }
                        decoded[slot] = text;
                        encoded = "";
                        state = 0;
                        slot = 1;
                    } else {
                        decoded[slot] = text;
                        encoded = "";
                        state = 1;
                        slot = 2;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }

    private JsonStringValue(String value) {
        this.value = value;
    }

    @Override // com.apptimize.JsonSerializable
    public JSONObject toJson() throws JSONException {
        JSONObject jSONObject;
        jSONObject = new JSONObject();
        // Both key and value come from the table, so every output carries the same pair.
        jSONObject.put(keys[1], keys[2]);
        // org.json's put with a null value removes the key rather than storing null, so a null
        // string yields an object holding only the fixed pair.
        jSONObject.put(keys[0], value);
        return jSONObject;
    }

    public String getValue() {
        return value;
    }

    /**
     * The extra parameter is never read; it only selects this overload.
     */
    JsonStringValue(String value, EmptyHolder2 emptyHolder2) {
        this(value);
    }
}
