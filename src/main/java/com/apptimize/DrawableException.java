/*
 * An exception whose message is a decoded prefix followed by the string form of a drawable. The
 * prefix is built once when the class loads, and the constructor passes the joined text up through
 * ExperimentException.
 */
package com.apptimize;

import android.graphics.drawable.Drawable;

public class DrawableException extends ExperimentException {
    private static final String messagePrefix;

    // Decodes the obfuscated message prefix.
    static {
        // Each character is XORed with a key chosen by its index mod 5, and the result is interned
        // into messagePrefix.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            do {
                int next = pos;
                while (true) {
                    char ch = chars[pos];
                    int mod = next % 5;
                    int key = 99;
                    if (mod != 0) {
                        if (mod != 1) {
                            if (mod == 2) {
                                key = 61;
                            }
                        } else {
                            key = 46;
                        }
                    } else {
                        key = 50;
                    }
                    chars[pos] = (char) (ch ^ key);
                    next++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = next;
            } while (length > pos);
        }
        messagePrefix = new String(chars).intern();
    }

    public DrawableException(Drawable drawable) {
        // The concatenation calls the drawable's toString; a null drawable yields the text "null".
        super(messagePrefix + drawable);
    }
}
