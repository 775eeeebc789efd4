/*
 * Top-level entry point that turns an integer id into a GeocacheUnpublishedState by delegating
 * through lookupById to the enum's Lookup.fromId.
 */
package com.pridetix.geocaching.intro.network.api.user.hides;

public final class GeocacheUnpublishedStateKt {
    public static final GeocacheUnpublishedState fromId(int id) {
        return lookupById(id);
    }

    private static final GeocacheUnpublishedState lookupById(int id) {
        return GeocacheUnpublishedState.Lookup.fromId(id);
    }
}
