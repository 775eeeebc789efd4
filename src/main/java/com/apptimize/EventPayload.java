/*
 * Holds an event body with a record id and a type, and converts between that form and JSON.
 * fromJson reads one nested object and two strings by the keys in names, and toJson hands the work
 * to JsonWriter2.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    public final EventBody bodyOrigin;
    public final String id;
    public final String type;

    /**
     * These are the JSON keys used by fromJson: index 0 for the id, 1 for the body and 2 for the
     * type.
     */
    private static final String[] names = new String[] {
            decode(""),
            decode(""),
            decode("")};

    private EventPayload(EventBody body, String id, String type) {
        this.bodyOrigin = body;
        this.id = id;
        this.type = type;
    }

    // Strings are stored masked with a repeating five-value XOR key
    private static String decode(String masked) {
        // Each char is XORed with mask[i % 5], so char index 7 uses mask[2], which is 112, and
        // masking twice gives back the input.
        int[] mask = {49, 7, 112, 60, 113};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        return new String(chars).intern();
    }

    public JSONObject toJson() throws JSONException {
        return new JsonWriter2(this);
    }

    public static EventPayload fromJson(JSONObject jsonObj) throws JSONException {
        // getJSONObject and getString throw JSONException when a key is missing, so a partial
        // object yields no payload.
        EventBody body = EventBody.fromJson(jsonObj.getJSONObject(names[1]));
        String recordId = jsonObj.getString(names[0]);
        String type = jsonObj.getString(names[2]);

        return new EventPayload(body, recordId, type);
    }
}
