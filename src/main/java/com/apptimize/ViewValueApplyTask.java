/*
 * Applies a view node's stored property values to one view. A first pass resolves each property
 * name to a binding key and hands the set of found keys to the node for tracking. A second pass
 * reads each property's current value, records it as the original the first time that key is seen,
 * and writes the new value only when it differs by JSON equality. The node's updating flag is
 * raised around each read and write and restored afterward. A layout pass is requested only when
 * some value actually changed and the node holds at least one original value.
 */
package com.apptimize;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

class ViewValueApplyTask extends NamedRunnable {
    /**
     * Slot 0 and 1 prefix the key name in the two failure warnings; slot 2 formats the
     * missing-binding warning with the view and property name.
     */
    private static final String[] strings;
    final ViewNode outer;
    final View view;

    // Decodes the obfuscated string table.
    static {
        // The state chain -1, 0, 1 fills slots 0, 1, 2 in order; each pass transforms the text
        // with a five-entry key chosen by index modulo 5.
        String[] values = new String[3];
        int state = -1;
        String text = "";
        int slot = 0;
        decode:
        while (true) {
            char[] chars = text.toCharArray();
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
                        chars[pos] = (char) (c ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 48 : 108 : 53 : 71 : 28));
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
                        if (state != 1) {
                            values[slot] = value;
                            text = "";
                            state = 0;
                            slot = 1;
                            break;
                        }
                        values[slot] = value;
                        break decode;
                    }
                    values[slot] = value;
                    text = "";
                    state = 1;
                    slot = 2;
                    break;
                }
                pending = 1;
            }
        }
        strings = values;
    }

    ViewValueApplyTask(ViewNode outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void run() {
        boolean breakFlag = AppEnvironment.breakFlag;
        // A set, so properties that resolve to the same binding are tracked once.
        Set<BindingKey> keys = new HashSet<>();
        for (PropertyValue property : this.outer.state.getProperties()) {
            BindingKey key = this.outer.registry.find(this.view, property.getName());
            if (key != null) {
                keys.add(key);
            }

            if (breakFlag) {
                break;
            }
        }

        // Tracking runs before any value is written, so the node knows every affected binding even
        // if a later write fails.
        ViewNode.trackBindings(this.outer, keys);

        boolean changed = false;
        for (PropertyValue property : this.outer.state.getProperties()) {
            BindingKey key = this.outer.registry.find(this.view, property.getName());
            if (key == null) {
                // A property with no binding on this view is warned about and skipped when the
                // flag is not set.
                Logger.warningQuiet(ViewNode.TAG, String.format(strings[2], this.view.toString(), property.getName()));
                if (!breakFlag) {
                    continue;
                }
            }

            // The previous flag is saved rather than reset to false, so a nested application
            // started while updating keeps the flag raised when this one finishes.
            boolean wasUpdating = this.outer.updating;
            this.outer.updating = true;

            try {
                Object current = key.get(this.view);
                // Only the first value ever seen for a key is kept, so repeated applications do
                // not overwrite the pre-change value with one already applied.
                if (!this.outer.originalValues.containsKey(key)) {
                    this.outer.originalValues.put(key, current);
                }

                // Comparing by JSON equality avoids a write and a layout pass when the view
                // already shows the value, for example a number stored in a different boxed type.
                if (!JsonUtils.jsonEquals(current, property.getValue())) {
                    key.set(this.view, property.getValue());
                    changed = true;
                }
            } catch (JSONException e) {
                // A failed read or write is logged with the binding name and leaves the change
                // flag as it was; the loop continues with the next property.
                Logger.warningThrown(ViewNode.TAG, strings[0] + key.getName(), e);
            } catch (ExperimentException e) {
                Logger.warningThrown(ViewNode.TAG, strings[1] + key.getName(), e);
            } finally {
                // Restored in finally so an exception from get or set cannot leave the node marked
                // as updating.
                this.outer.updating = wasUpdating;
            }

            if (breakFlag) {
                break;
            }
        }

        // Both conditions are needed: nothing changed means no relayout, even if originals were
        // recorded on an earlier run.
        if (!this.outer.originalValues.isEmpty() && changed) {
            this.view.requestLayout();
        }
    }
}
