/*
 * A JSONObject that fills itself with four fixed integer entries when constructed, named by
 * strings from a table built once in the static initializer. The initializer produces five strings
 * in order. Indices 0 to 3 become keys mapped to 3, 0, 5 and 1 respectively, and index 4 is the
 * warning text logged if a put fails. Class initialization finishes before any constructor runs,
 * so the table is complete before it is read.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

final class DefaultJsonObject extends JSONObject {
    /**
     * Five entries: indices 0 to 3 are used as JSON names and index 4 as a log message. The array
     * is assigned only after the last entry is stored.
     */
    private static final String[] keys;

    // Decodes the XOR-obfuscated string table.
    static {
        // Each pass of the outer loop turns the current encoded text into one string. The state
        // value moves from -1 through 3, writing slots 0, 1, 2, 3 and 4 in turn.
        String[] decoded = new String[5];
        String encoded = "";
        int state = -1;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length;
            int charCount = length = chars.length;
            int position = 0;
            int decoding;
            if (charCount <= 1) {
                decoding = 1;
            } else {
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int next = position;
                    while (true) {
                        char c = chars[position];
                        int keyIndex = next % 5;
                        // Each character is XORed with one of five constants picked by its
                        // position modulo 5, so the key repeats every five characters.
                        chars[position] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 14 : 5 : 7 : 109 : 18));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = next;
                    decoding = 0;
                    continue;
                }
                if (length <= position) {
                    // Interning makes each table entry share the JVM's canonical instance of that
                    // text.
                    String value = new String(chars).intern();
                    if (state != 0) {
                        if (state != 1) {
                            if (state != 2) {
                                if (state == 3) {
                                    decoded[index] = value;
                                    // The array is published only in the final state, so keys is
                                    // never seen partly filled.
                                    keys = decoded;
                                    break outer;
                                }
                                decoded[index] = value;
                                encoded = "";
                                state = 0;
                                index = 1;
                            } else {
                                decoded[index] = value;
                                index = 4;
                                encoded = "";
                                state = 3;
                            }
                        } else {
                            decoded[index] = value;
                            encoded = "";
                            state = 2;
                            index = 3;
                        }
                    } else {
                        decoded[index] = value;
                        encoded = "";
                        state = 1;
                        index = 2;
                    }
                    break;
                }
                decoding = 1;
            }
        }
    }

    DefaultJsonObject() {
        try {
            // A JSONException from any put skips the remaining puts and is only logged, so the
            // object can end up with fewer than four entries.
            this.put(DefaultJsonObject.keys[1], 0);
            this.put(DefaultJsonObject.keys[3], 1);
            this.put(DefaultJsonObject.keys[0], 3);
            this.put(DefaultJsonObject.keys[2], 5);
        }
        catch (JSONException ex) {
            Logger.warningThrown(ImageInitializer.TAG, DefaultJsonObject.keys[4], ex);
        }
    }
}
