/*
 * Turns an intercepted event call into a tracked event: the first argument is the event name, and
 * the optional second argument is a Bundle whose entries become the attribute map passed to the
 * event store along with the source.
 */
package com.apptimize;

import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Method handler for an event call whose attributes come in a Bundle
 */
class BundleEventHandler extends DebugFlags {
    final EventData source;
    final Bootstrapper bootstrapper;

    BundleEventHandler(Bootstrapper bootstrapper, EventData source) {
        this.bootstrapper = bootstrapper;
        this.source = source;
    }

    @Override
    public void invoke(Method method, Object proxy, Object[] args) {
        Map<String, Object> attributes = new HashMap<String, Object>();

        String eventName = (String)args[0];
        // An empty or null name ends the call without tracking anything.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // A null Bundle still tracks the event, with no attributes.
        if (args[1] != null) {
            Bundle bundle = (Bundle)args[1];
            for (String key : bundle.keySet()) {
                Object val = bundle.get(key);
                attributes.put(key, val);
            }
        }

        bootstrapper.eventStore.trackEvent(eventName, source, attributes);
    }
}
