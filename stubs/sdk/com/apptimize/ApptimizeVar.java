// Stand-in for the Apptimize SDK's dynamic variable (com.apptimize.ApptimizeVar, not served by any
// registry). With no experiment server, each variable holds its default value.
package com.apptimize;

public final class ApptimizeVar<T> {
    private final T defaultValue;

    private ApptimizeVar(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static ApptimizeVar<Boolean> createBoolean(String name, Boolean defaultValue) {
        return new ApptimizeVar<>(defaultValue);
    }

    public static ApptimizeVar<String> createString(String name, String defaultValue) {
        return new ApptimizeVar<>(defaultValue);
    }

    public static ApptimizeVar<Integer> createInteger(String name, Integer defaultValue) {
        return new ApptimizeVar<>(defaultValue);
    }

    public T value() {
        return defaultValue;
    }
}
