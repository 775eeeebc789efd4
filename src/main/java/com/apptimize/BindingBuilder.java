/*
 * Gathers named reflective methods for one target object and binds them as a MethodInvoker
 * registered with a ServiceRegistry. The name defaults to the target's runtime class name, and
 * setName must come before bindTo, because bindTo reads the name, target and map only when it
 * runs.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a method invoker for a target object and registers it
 */
public class BindingBuilder {
    private Map<String, Method> methods;
    private String name;
    private SyncTarget target;

    public BindingBuilder(SyncTarget p) {
        target = p;
        name = target.getClass().getName();

        methods = new HashMap<String, Method>();
    }

    public BindingBuilder addMethod(String n, Method m) {
        m.setAccessible(true);
        // A repeated name replaces the earlier method.
        methods.put(n, m);
        return this;
    }

    public BindingBuilder setName(String n) {
        name = n;
        return this;
    }

    public MethodInvoker bindTo(ServiceRegistry s) {
        MethodInvoker rv = new MethodInvoker(target, s, name, methods);
        s.registerHandler(name, rv);

        return rv;
    }
}
