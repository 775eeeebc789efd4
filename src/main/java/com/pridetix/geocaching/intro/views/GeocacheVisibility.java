package com.pridetix.geocaching.intro.views;

import com.pridetix.geocaching.intro.types.GeocacheStub;

public final class GeocacheVisibility {
    /**
     * True if the geocache is published and not archived.
     */
    public static final boolean isListable(GeocacheStub g) {
        // A null g throws NullPointerException; both flags must hold.
        return GeocacheVisibility.isPublishedAndActive(g);
    }

    private static final boolean isPublishedAndActive(GeocacheStub cache) {
        return cache.published && !cache.archived;
    }
}
