package com.apptimize;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Method handler for a standard event call with positional attributes
 */
class StandardEventHandler extends DebugFlags {
    final String[] attrKeys;
    final String standardEventName;
    final EventData source;
    final Bootstrapper bootstrapper;

    StandardEventHandler(Bootstrapper bootstrapper, String[] attrKeys, String standardEventName, EventData source) {
        this.bootstrapper = bootstrapper;
        this.attrKeys = attrKeys;
        this.standardEventName = standardEventName;
        this.source = source;
    }

    @Override
    public void invoke(Method method, Object proxy, Object[] args) {
        Map<String, Object> attributes = new HashMap<String, Object>();

        // If the arg after the keyed ones is a map
        if ((args.length > attrKeys.length) && (args[attrKeys.length] != null)) {
            attributes.putAll((Map<String, Object>)args[attrKeys.length]);
        }

        // Positional args map to the matching attrKeys
        for (int i = 0; i < attrKeys.length; i++) {
            Object value = args[i];
            if (value != null && attrKeys[i] != null) {
                attributes.put(attrKeys[i], value);
            }
        }

        bootstrapper.eventStore.trackEvent(standardEventName, source, attributes);
    }
}
