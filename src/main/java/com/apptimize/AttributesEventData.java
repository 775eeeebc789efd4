/*
 * Event payload carrying a key and a map of attributes taken from its builder, both written into
 * the event JSON.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AttributesEventData extends Constants {

    private final String key;
    private final Map<String, Object> attributes;

    protected AttributesEventData(AttributesBuilder<?> builder) {
        super(builder);
        key = builder.key;
        // Copying into a new map and wrapping it unmodifiable means later changes to the builder's
        // map do not reach this event.
        attributes = Collections.unmodifiableMap(new HashMap<String, Object>(builder.attributes));
    }

    @Override
    protected void fillSpecificJson(JSONObject json) throws JSONException {
        json.put("", key);
        // JSONObject's map constructor turns the attribute map into a nested JSON object.
        json.put("", new JSONObject(attributes));
    }

    public static AttributesBuilder<?> createBuilder() {
        return new DefaultAttributesBuilder(EventSource.ATTRIBUTES);
    }

}
