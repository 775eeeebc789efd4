/*
 * Base type for values that can be written to a JSONObject, with a static factory that reads a
 * type string from the object and builds the matching subclass. Subclasses implement toJson, and
 * fromJson goes the other way, choosing among three concrete kinds.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonSerializable {
    /**
     * getString throws JSONException when the type field is absent, so a missing type fails the
     * call instead of reaching the ObjectValue branch. A type string that is present but matches
     * neither constant ends up as an ObjectValue wrapping the whole object.
     */
    public static JsonSerializable fromJson(final JSONObject json) throws JSONException {
        JsonSerializable value;

        final String jsonType = json.getString(KEYS[0]);
        // The string kind reads its payload from the KEYS[2] field, and getString throws if that
        // field is missing too.
        if (KEYS[1].equals(jsonType)) {
            value = new JsonStringValue(json.getString(KEYS[2]), null);
        } else if (KEYS[3].equals(jsonType)) {
            value = new EmptyValue();
        } else {
            value = new ObjectValue(json, null);
        }

        return value;
    }

    public abstract JSONObject toJson() throws JSONException;

    // Decodes the XOR-masked string table.
    static {
        // Fills four slots in order: the default branch stores slot 0, then cases 0, 1 and 2 store
        // slots 1, 2 and 3, and the last of these assigns KEYS. Each character is XORed with a
        // value picked by its index mod 5.
        final String[] keys = new String[4];
        String key = "";
        int n = -1;
        int n2 = 0;
        decode:
        while (true) {
            final char[] charArray = key.toCharArray();
            final int length2;
            final int length = length2 = charArray.length;
            boolean b = length <= 1;
            int n3 = 0;
            while (true) {
                if (b) {
                    final int n4 = n3 % 5;
                    int n5;
                    switch (n4) {
                        case 0: {
                            n5 = 110;
                            break;
                        }
                        case 1: {
                            n5 = 121;
                            break;
                        }
                        case 2: {
                            n5 = 11;
                            break;
                        }
                        case 3: {
                            n5 = 16;
                            break;
                        }
                        default: {
                            n5 = 54;
                            break;
                        }
                    }
                    charArray[n3] = (char)(charArray[n3] ^ n5);
                    ++n3;
                    b = false;
                    continue;
                }
                if (length2 <= n3) {
                    break;
                }
                b = true;
            }
            final String intern = new String(charArray).intern();
            switch (n) {
                case 0: {
                    keys[n2] = intern;
                    key = "";
                    n = 1;
                    n2 = 2;
                    continue;
                }
                case 1: {
                    keys[n2] = intern;
                    key = "";
                    n = 2;
                    n2 = 3;
                    continue;
                }
                case 2: {
                    keys[n2] = intern;
                    KEYS = keys;
                    break decode;
                }
                default: {
                    keys[n2] = intern;
                    key = "";
                    n = 0;
                    n2 = 1;
                    continue;
                }
            }
        }
    }

    /**
     * Declared after the static block that assigns it; because this declaration has no
     * initializer, nothing resets the array once that block has run.
     */
    private static final String[] KEYS;
}
