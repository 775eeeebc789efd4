/*
 * Base class for providers: each instance takes its name from Monitor.callerName at construction
 * and returns it from getName.
 */
package com.apptimize;

public abstract class LazyValue<E> implements Provider<E> {
    private String name = Monitor.callerName(this);

    public String getName() {
        return this.name;
    }

    public static int counter;
}
