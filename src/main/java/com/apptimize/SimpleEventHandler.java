/*
 * Tracks an event named by the first argument with a fresh, empty attribute map. Unlike the Bundle
 * handler, it does not check the name for empty or null.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Method handler for an event call with only a name
 */
class SimpleEventHandler extends DebugFlags {
    final EventData source;
    final Bootstrapper bootstrapper;

    SimpleEventHandler(Bootstrapper bootstrapper, EventData source) {
        this.bootstrapper = bootstrapper;
        this.source = source;
    }

    @Override
    public void invoke(Method method, Object proxy, Object[] args) {
        bootstrapper.eventStore.trackEvent((String)args[0], source, new HashMap<String, Object>());
    }
}
