/*
 * JSON object that, on construction, puts the integers 0, 1, 3 and 2 under four keys taken from
 * the class's string table. A JSONException from put is logged as a warning under
 * ImageInitializer's tag, so construction does not fail from it, though entries after the failing
 * put are skipped.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON object preset with four fixed integer entries.
 */
final class DefaultJson extends JSONObject {
    DefaultJson() {
        try {
            // Slot 4 holds the warning message, so only slots 0 to 3 serve as keys.
            put(__localized[0], 0);
            put(__localized[3], 1);
            put(__localized[2], 3);
            put(__localized[1], 2);
        } catch (JSONException e) {
            Logger.warningThrown(ImageInitializer.logTag, __localized[4], e);
        }
    }

    private static final String[] __localized;

    static {
        String[] decoded = new String[5];
        String encoded = "";
        int state = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decoding = length <= 1;
            while (true) {
                if (decoding) {
                    int index = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = index % 5;
                        int key = mod == 0 ? 58 : mod == 1 ? 53 : mod == 2 ? 76 : mod == 3 ? 125 : 14;
                        chars[pos] = (char) (ch ^ key);
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    decoding = false;
                    continue;
                }
                // Reached once every character of the current text has been converted.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    decoded[slot] = value;
                    switch (state) {
                        case 0:
                            encoded = "";
                            state = 1;
                            slot = 2;
                            break;
                        case 1:
                            encoded = "";
                            state = 2;
                            slot = 3;
                            break;
                        case 2:
                            slot = 4;
                            encoded = "";
                            state = 3;
                            break;
                        case 3:
                            __localized = decoded;
                            break outer;
                        default:
                            encoded = "";
                            state = 0;
                            slot = 1;
                            break;
                    }
                    break;
                }
                decoding = true;
            }
        }
    }
}
