/*
 * A retry request carrying no data, kept as one shared INSTANCE.
 */
package com.pridetix.geocaching.intro.fragments.settings;

public final class RetryLoadEvent implements SettingsEvent {
    public static final RetryLoadEvent INSTANCE = new RetryLoadEvent();

    private RetryLoadEvent() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any RetryLoadEvent equals INSTANCE, because equality checks only the type.
        if (!(o instanceof RetryLoadEvent)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The constant keeps hashCode in line with equals.
        return -1211346464;
    }

    @Override
    public String toString() {
        return "RetryLoad";
    }
}
