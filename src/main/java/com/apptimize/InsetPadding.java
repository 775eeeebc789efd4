/*
 * Captures the insets of an InsetDrawable as a Rect, then reapplies them by wrapping another
 * drawable in a fresh InsetDrawable, and round-trips them through a nested JSON object. A null
 * Rect means no inset: applyInset then returns its argument unchanged, and toJson writes nothing.
 * Writing uses table entries 0 to 4 and reading uses entries 5 to 10, so the two directions look
 * up separate keys.
 */
package com.apptimize;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import org.json.JSONException;
import org.json.JSONObject;

public class InsetPadding {
    /**
     * Eleven entries: putPadding reads indexes 0 to 4 and parsePadding reads indexes 5 to 10.
     */
    private static final String[] keys;
    /**
     * Null when the source drawable was not an InsetDrawable, or when the JSON lacked the presence
     * key.
     */
    private final Rect padding;

    // Decodes the obfuscated string table.
    static {
        // Same state machine as the other string tables: state steps -1 through 9 and fills slots
        // 0 through 10 in order, then assigns keys on the last step.
        String[] decoded = new String[11];
        int state = -1;
        String encoded = "";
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
                        chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 22 : 48 : 49 : 62 : 39));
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
                    switch (state) {
                        case 0:
                            decoded[slot] = text;
                            encoded = "";
                            state = 1;
                            slot = 2;
                            continue decode;
                        case 1:
                            decoded[slot] = text;
                            encoded = "";
                            state = 2;
                            slot = 3;
                            continue decode;
                        case 2:
                            decoded[slot] = text;
                            encoded = "";
                            state = 3;
                            slot = 4;
                            continue decode;
                        case 3:
                            decoded[slot] = text;
                            encoded = "";
                            state = 4;
                            slot = 5;
                            continue decode;
                        case 4:
                            decoded[slot] = text;
                            encoded = "";
                            state = 5;
                            slot = 6;
                            continue decode;
                        case 5:
                            decoded[slot] = text;
                            encoded = "";
                            state = 6;
                            slot = 7;
                            continue decode;
                        case 6:
                            decoded[slot] = text;
                            encoded = "";
                            state = 7;
                            slot = 8;
                            continue decode;
                        case 7:
                            decoded[slot] = text;
                            encoded = "";
                            state = 8;
                            slot = 9;
                            continue decode;
                        case 8:
                            decoded[slot] = text;
                            slot = 10;
                            encoded = "";
                            state = 9;
                            continue decode;
                        case 9:
                            decoded[slot] = text;
                            keys = decoded;
                            break decode;
                        default:
                            decoded[slot] = text;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            continue decode;
                    }
                }
                pending = 1;
            }
        }
    }

    private InsetPadding(Rect padding) {
        this.padding = padding;
    }

    public static InsetPadding fromDrawable(Drawable drawable) {
        if (drawable instanceof InsetDrawable) {
            InsetDrawable insetDrawable = (InsetDrawable) drawable;
            Rect rect = new Rect();
            // getPadding writes into the new Rect, which then belongs to this instance and is not
            // shared with the drawable.
            insetDrawable.getPadding(rect);
            return new InsetPadding(rect);
        }
        return new InsetPadding(null);
    }

    public static Drawable unwrapInset(Drawable drawable) {
        if (drawable instanceof InsetDrawable) {
            // The unwrapping logic lives in InsetDrawables; any drawable that is not an
            // InsetDrawable, including null, comes back as is.
            return InsetDrawables.unwrapInset((InsetDrawable) drawable);
        }
        return drawable;
    }

    public void toJson(JSONObject object) throws JSONException {
        putPadding(object);
    }

    public Drawable applyInset(Drawable drawable) {
        return insetDrawable(drawable);
    }

    private Drawable insetDrawable(Drawable drawable) {
        if (this.padding == null) {
            return drawable;
        }
        Rect rect = this.padding;
        // Builds a new wrapper on every call, so applying the result again nests insets. With
        // padding (4,2,4,2), drawable d becomes InsetDrawable(d,4,2,4,2), and a second call wraps
        // that wrapper again.
        return new InsetDrawable(drawable, rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Stores left under keys[0], right under keys[3], top under keys[1] and bottom under keys[4]
     * in a child object, which goes under keys[2]. JSONObject.put replaces any existing child
     * stored under that key.
     */
    private void putPadding(JSONObject json) throws JSONException {
        if (padding == null) {
            return;
        }
        JSONObject paddingJson = new JSONObject();
        paddingJson.put(keys[0], padding.left);
        paddingJson.put(keys[3], padding.right);
        paddingJson.put(keys[1], padding.top);
        paddingJson.put(keys[4], padding.bottom);
        json.put(keys[2], paddingJson);
    }

    /**
     * Returns null when keys[8] is absent, and otherwise reads the child object through keys[5].
     * Any JSONException, such as a missing or non-integer side, is rethrown unchecked, so fromJson
     * can throw it without declaring it.
     */
    private static Rect parsePadding(JSONObject json) {
        try {
            if (!json.has(keys[8])) {
                return null;
            }
            JSONObject paddingJson = json.getJSONObject(keys[5]);
            Rect rect = new Rect();
            rect.left = paddingJson.getInt(keys[7]);
            rect.right = paddingJson.getInt(keys[6]);
            rect.top = paddingJson.getInt(keys[10]);
            rect.bottom = paddingJson.getInt(keys[9]);
            return rect;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static InsetPadding fromJson(JSONObject object) {
        return new InsetPadding(parsePadding(object));
    }

    /**
     * The cast to T is erased at runtime, so the original checked throwable propagates unwrapped.
     * The RuntimeException return type only lets callers write `throw sneakyThrow(th)`, which
     * keeps the compiler satisfied.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
