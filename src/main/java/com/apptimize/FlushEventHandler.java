/*
 * Clears the default properties in the event store whenever the handled method is called, ignoring
 * its arguments.
 */
package com.apptimize;

import java.lang.reflect.Method;

/**
 * Method handler that clears the default properties
 */
class FlushEventHandler extends DebugFlags {
    final Bootstrapper bootstrapper;

    @Override
    public void invoke(Method method, Object proxy, Object[] args) {
        bootstrapper.eventStore.clearProperties(EventType.DEFAULTS);
    }

    private FlushEventHandler(Bootstrapper bootstrapper) {
        this.bootstrapper = bootstrapper;
    }
}
