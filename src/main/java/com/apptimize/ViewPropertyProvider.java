/*
 * Read-only lookup of named properties on one view, used as a match context. A name is resolved to
 * a binding key through the attribute registry for that view; the value then comes from the
 * supplied cache map if it holds that key, or is read live from the view. Lookup failures of
 * either kind are logged at info level with the name and view and yield null, as does an unknown
 * name, so callers cannot tell a missing property from a failed read. The two format strings and
 * the log tag are set once at class load.
 */
package com.apptimize;

import android.view.View;

import java.util.Map;

import org.json.JSONException;

public class ViewPropertyProvider implements MatchContext {
    private static final String[] strings;
    private AttributeRegistry finder;
    private View view;
    /**
     * Values here take precedence over live reads; the map is used as passed in.
     */
    private Map<BindingKey<?, ?, ?>, Object> cachedValues;
    private final static String logTag;

    // Decodes the obfuscated string table.
    static {
        // Two passes transform the text with a five-entry key chosen by index modulo 5; the first
        // fills slot 0, the second slot 1 and leaves the labeled loop.
        String[] values = new String[2];
        int state = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = ""
                    .toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char c = chars[pos];
                        int k = keyIndex % 5;
                        chars[pos] = (char) (c ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 67 : 91 : 119 : 97 : 24));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (state != 0) {
                        values[slot] = value;
                        state = 0;
                        slot = 1;
                        break;
                    }
                    values[slot] = value;
                    break decode;
                }
                pending = 1;
            }
        }
        strings = values;
        // The tag is taken from the interface's simple name, not from this class.
        logTag = MatchContext.class.getSimpleName();
    }

    public ViewPropertyProvider(AttributeRegistry finder, View view, Map<BindingKey<?, ?, ?>, Object> cachedValues) {
        this.finder = finder;
        this.view = view;
        this.cachedValues = cachedValues;
    }

    @Override
    public Object findValue(String name) {
        // Resolution depends on both the view and the name, so the same name can map to different
        // keys on different views.
        BindingKey key = this.finder.find(this.view, name);
        if(key == null) {
            return null;
        }

        try {
            // containsKey is checked instead of testing get for null, so a key cached with a null
            // value returns null without reading the view.
            return this.cachedValues.containsKey(key) ? this.cachedValues.get(key) : key.get(this.view);
        } catch (JSONException e) {
            // Both format strings receive the property name and then the view, in that order.
            Logger.infoWithThrowable(logTag, String.format(strings[0], name, this.view), e);
            return null;
        } catch (ExperimentException e) {
            Logger.infoWithThrowable(logTag, String.format(strings[1], name, this.view), e);
            return null;
        }
    }
}
