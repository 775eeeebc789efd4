/*
 * Keeps a single shared Throwable instance; readResolve returns INSTANCE, so Java deserialization
 * hands back that same object instead of a second copy.
 */
package com.pridetix.geocaching.intro.push;

public final class UnknownDigitalTreasurePush extends Throwable {
    public static final UnknownDigitalTreasurePush INSTANCE = new UnknownDigitalTreasurePush();

    private UnknownDigitalTreasurePush() {
    }

    private final Object readResolve() {
        return INSTANCE;
    }
}
