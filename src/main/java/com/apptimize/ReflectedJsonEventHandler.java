/*
 * Tracks a fixed-name event for a non-null argument. It calls a declared no-argument method on the
 * argument by reflection to obtain a JSONObject and stores that object, converted to a map, under
 * one attribute key. Reflection or JSON failures are logged, and the event is still tracked with
 * an empty attribute map. A null argument tracks nothing.
 */
package com.apptimize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Method handler that reads a JSON object from the argument through reflection and tracks it as an event
 */
class ReflectedJsonEventHandler extends DebugFlags {
    final EventData source;
    final Bootstrapper bootstrapper;

    /**
     * These hold the method name, attribute key, event name and log messages, each read by index
     * in invoke.
     */
    private static final String[] lookupNames = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")};

    ReflectedJsonEventHandler(Bootstrapper bootstrapper, EventData source) {
        this.bootstrapper = bootstrapper;
        this.source = source;
    }

    // Strings are stored masked with a repeating five-value XOR key
    private static String decode(String masked) {
        int[] mask = {55, 68, 66, 77, 55};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        return new String(chars).intern();
    }


    @Override
    public void invoke(Method method, Object proxy, Object[] args) {
        if (args[0] != null) {
            Map<String, Object> attributes = new HashMap<String, Object>();

            if (args[0] != null) {
                try {
                    // getDeclaredMethod with no parameter types matches only a no-argument method
                    // declared on the argument's own class, and setAccessible allows calling it
                    // even when it is private.
                    final Method getMethod = args[0].getClass().getDeclaredMethod(lookupNames[3]);
                    getMethod.setAccessible(true);
                    final JSONObject jsonObject = (JSONObject) getMethod.invoke(args[0]);
                    // A null return leaves the attributes empty rather than storing a null entry.
                    if (jsonObject != null) {
                        attributes.put(lookupNames[6], JsonUtils.toMap(jsonObject));
                    }
                } catch (NoSuchMethodException e) {
                    Logger.infoThrown(Bootstrapper.TAG, lookupNames[2], e);
                } catch (IllegalAccessException e1) {
                    Logger.infoThrown(Bootstrapper.TAG, lookupNames[1], e1);
                } catch (InvocationTargetException e2) {
                    Logger.infoThrown(Bootstrapper.TAG, lookupNames[4], e2);
                } catch (JSONException e) {
                    Logger.infoThrown(Bootstrapper.TAG, lookupNames[0], e);
                }
            }

            // This sits outside the try, so the event is recorded whether or not the reflective
            // read succeeded.
            bootstrapper.eventStore.trackEvent(lookupNames[5], source, attributes);
        }
    }
}
