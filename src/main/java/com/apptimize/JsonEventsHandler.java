/*
 * Merges the string-keyed entries of a JSON argument into the default properties without
 * overwriting any key already present. A JSONException during conversion is logged instead of
 * thrown.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Method handler that adds the properties of a JSON object to the defaults, keeping existing ones
 */
class JsonEventsHandler extends DebugFlags {
    final Bootstrapper bootstrapper;

    private static final String message = decode("");

    private JsonEventsHandler(Bootstrapper bootstrapper) {
        this.bootstrapper = bootstrapper;
    }

    // Strings are stored masked with a repeating five-value XOR key
    private static String decode(String masked) {
        int[] mask = {92, 44, 40, 111, 127};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public void invoke(Method method, Object proxy, Object[] args) {
        JSONObject jsonObj = (JSONObject)args[0];
        try {
            Map<String, ?> properties = MiscUtils.filterKeysByType(JsonUtils.toObjectMap(jsonObj), String.class);
            // Existing defaults are read once, before the loop. For example, with defaults {a:1}
            // and input {a:2, b:3}, only b is set, to 3, and a keeps 1.
            Map<String, Object> existingProperties = bootstrapper.eventStore.getProperties(EventType.DEFAULTS);
            for (Map.Entry<String, ?> entry : properties.entrySet()) {
                if (!existingProperties.containsKey(entry.getKey())) {
                    bootstrapper.eventStore.setProperty(EventType.DEFAULTS, entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // The exception is logged under the bootstrapper's tag with the fixed message, and the
            // call returns normally.
            Logger.infoThrown(Bootstrapper.TAG, message, e);
        }
    }
}
