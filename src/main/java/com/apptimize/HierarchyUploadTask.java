/*
 * Sends a captured view hierarchy as one JSON message and then hands the capture to the screenshot
 * processor. A five-entry string table, built once at class load, supplies the message keys, the
 * message type value and the warning text. The message carries the hierarchy and the capture's
 * current page name, and is sent through the capture object. A JSON failure only skips the
 * message, so the later processing step always runs with the same activity, bitmap and hierarchy
 * as the plain capture-processing task.
 */
package com.apptimize;

import android.app.Activity;
import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HierarchyUploadTask extends NamedRunnable {
    /**
     * Entries are filled in order 0 to 4: 0 is the warning text, 1 to 4 are the key for the
     * hierarchy, the key for the page name, the type value and the type key.
     */
    private static final String[] strings;
    final ScreenshotCapture outer;
    final JSONArray viewHierarchy;
    final Activity activity;
    final Bitmap shotBitmap;

    // Decodes the obfuscated string table.
    static {
        // Each pass transforms the current text with a five-entry key chosen by index modulo 5,
        // stores it in the current slot, then moves state and slot forward until state 3 writes
        // the last slot and leaves the labeled loop.
        String[] values = new String[5];
        String text = "";
        int state = -1;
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
                        // The key index advances with the position, so character i uses key entry
                        // i modulo 5.
                        chars[pos] = (char) (c ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 77 : 120 : 117 : 10 : 106));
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
                    // The state chain runs -1, 0, 1, 2, 3 and writes slots 0, 1, 2, 3, 4 in that
                    // order.
                    if (state != 0) {
                        if (state != 1) {
                            if (state != 2) {
                                if (state == 3) {
                                    values[slot] = value;
                                    break decode;
                                }
                                values[slot] = value;
                                text = "";
                                state = 0;
                                slot = 1;
                            } else {
                                values[slot] = value;
                                slot = 4;
                                text = "";
                                state = 3;
                            }
                        } else {
                            values[slot] = value;
                            text = "";
                            state = 2;
                            slot = 3;
                        }
                    } else {
                        values[slot] = value;
                        text = "";
                        state = 1;
                        slot = 2;
                    }
                    break;
                }
                pending = 1;
            }
        }
        strings = values;
    }

    HierarchyUploadTask(ScreenshotCapture outer, JSONArray viewHierarchy, Activity activity, Bitmap shotBitmap) {
        this.outer = outer;
        this.viewHierarchy = viewHierarchy;
        this.activity = activity;
        this.shotBitmap = shotBitmap;
    }

    @Override
    public void run() {
        try {
            JSONObject message = new JSONObject();
            // The type entry goes first, then the hierarchy array and the page name read from the
            // capture object at run time, not at construction.
            message.put(strings[4], strings[3]);
            message.put(strings[1], this.viewHierarchy);
            message.put(strings[2], this.outer.pageName);
            ScreenshotCapture.sendMessage(this.outer, message);
        } catch (JSONException e) {
            // A failed message is logged quietly and not retried; control falls through to
            // processing.
            Logger.warningQuiet(ScreenshotCapture.tag, strings[0]);
        }

        // Runs even when the message could not be built, passing false as the final flag exactly
        // as the plain capture-processing task does.
        ScreenshotCapture.processCapture(this.outer, this.activity, this.shotBitmap, this.viewHierarchy, false);
    }
}
