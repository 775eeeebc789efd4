/*
 * Reads a private JSONObject field from the argument by reflection and applies up to three changes
 * to the custom properties, in order: set entries from one nested object, set the keys of another
 * nested object to null, then clear all custom properties. Each step runs only when its marker key
 * is present. A missing field, denied access or JSON error is logged and skips the remaining
 * steps.
 */
package com.apptimize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Method handler that reads a JSON field of the argument through reflection and applies it to the custom properties
 */
class ReflectedFieldHandler extends DebugFlags {
    final Bootstrapper bootstrapper;
    /**
     * These hold the field name, marker keys, nested object keys and log messages, each looked up
     * by index in invoke.
     */
    private static final String[] keys = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")};

    ReflectedFieldHandler(Bootstrapper bootstrapper) {
        this.bootstrapper = bootstrapper;
    }

    // Strings are stored masked with a repeating five-value XOR key
    private static String decode(String masked) {
        int[] mask = {75, 54, 47, 54, 3};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public void invoke(Method method, Object proxy, Object[] args) {
        if (args[0] != null)
        {
            try {
                // getDeclaredField finds only fields declared on the argument's own class, not
                // inherited ones, and setAccessible lets a private field be read.
                Field field = args[0].getClass().getDeclaredField(keys[5]);
                field.setAccessible(true);
                JSONObject jsonObj = (JSONObject)field.get(args[0]);
                if (jsonObj.has(keys[2]))
                {
                    JSONObject customPropertiesJSON = jsonObj.getJSONObject(keys[6]);
                    Map<String, String> customProperties = MiscUtils.filterKeysByType(JsonUtils.toObjectMap(customPropertiesJSON), String.class);
                    bootstrapper.eventStore.setProperties(EventType.CUSTOM, customProperties);
                }
                if (jsonObj.has(keys[3]))
                {
                    JSONObject deleteKeysJSON = jsonObj.getJSONObject(keys[8]);
                    Map<String, String> propertyMap = MiscUtils.filterKeysByType(JsonUtils.toObjectMap(deleteKeysJSON), String.class);
                    for (String key : propertyMap.keySet()) {
                        // Each value is replaced with null, so only the keys carry information
                        // when the map is handed to setProperties.
                        propertyMap.put(key, null);
                    }
                    bootstrapper.eventStore.setProperties(EventType.CUSTOM, propertyMap);
                }
                if (jsonObj.has(keys[4]))
                {
                    // Because this runs after the two updates, a present clear marker discards
                    // their effect as well.
                    bootstrapper.eventStore.clearProperties(EventType.CUSTOM);
                }
            } catch (NoSuchFieldException e) {
                Logger.infoThrown(Bootstrapper.TAG, keys[0], e);
            } catch (IllegalAccessException e) {
                Logger.infoThrown(Bootstrapper.TAG, keys[1], e);
            } catch (JSONException e) {
                Logger.infoThrown(Bootstrapper.TAG, keys[7], e);
            }
        }
    }
}
