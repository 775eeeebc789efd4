/*
 * Tracks an event whose arguments are a name, an optional attribute map and an optional extra
 * value. The extra value is added to the attributes under the key given at construction before the
 * event goes to the event store.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Method handler for an event call carrying an extra value
 */
class ExtraEventHandler extends DebugFlags {
    final String extraValueKey;
    final Bootstrapper bootstrapper;
    final EventData source;

    ExtraEventHandler(Bootstrapper bootstrapper, String extraValueKey, EventData source) {
        this.bootstrapper = bootstrapper;
        this.extraValueKey = extraValueKey;
        this.source = source;
    }

    @Override
    public void invoke(Method method, Object proxy, Object[] args) {
        String eventName = (String)args[0];
        Map<String, Object> attributes = (Map<String, Object>)args[1];
        Object value = args[2];

        if (attributes == null) {
            attributes = new HashMap<String, Object>();
        }

        // Copying before the put leaves the caller's map unchanged. With a null value, the map is
        // passed on as given.
        if (value != null) {
            attributes = new HashMap<String, Object>(attributes);
            attributes.put(extraValueKey, value);
        }

        bootstrapper.eventStore.trackEvent(eventName, source, attributes);
    }
}
