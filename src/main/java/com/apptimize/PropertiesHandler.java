/*
 * Records name and value string pairs per proxy in the shared map given at construction, creating
 * an inner map the first time a proxy is seen. A repeated name for the same proxy replaces the
 * earlier value.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Method handler that records a property name and value per proxy
 */
class PropertiesHandler extends DebugFlags {
    final Map properties;
    final Bootstrapper bootstrapper;


    PropertiesHandler(Bootstrapper bootstrapper, Map properties) {
        this.bootstrapper = bootstrapper;
        this.properties = properties;
    }

    @Override
    public void invoke(Method method, Object proxy, Object[] args) {
        if (!properties.containsKey(proxy)) {
            properties.put(proxy, new HashMap<String, String>());
        }

        Map<String, String> properties = (Map<String, String>) this.properties.get(proxy);

        properties.put((String)args[0], (String)args[1]);
    }
}
