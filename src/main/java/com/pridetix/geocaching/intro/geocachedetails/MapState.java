package com.pridetix.geocaching.intro.geocachedetails;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds no data; each subclass carries or omits a location.
 */
public  abstract class MapState {
    private MapState() {
    }

    // Lets subclasses in other files reach the private constructor.
    public MapState(DefaultConstructorMarker marker) {
        this();
    }
}
