/*
 * Builds a JSON object with one entry: the session id from the GeocacheApi's this$0 object, stored
 * under a fixed key.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

class SessionJson extends JSONObject {
    private static final String key = decode("");
    final GeocacheApi outer;

    SessionJson(GeocacheApi geocacheApi) throws JSONException {
        this.outer = geocacheApi;
        put(key, outer.this$0.sessionId);
    }

    /**
     * Reverses a per-character XOR whose key cycles through five values by index, and interns the
     * result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int position = i % 5;
            chars[i] = (char) (chars[i] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 116 : 106 : 6 : 121 : 101));
        }
        return new String(chars).intern();
    }
}
