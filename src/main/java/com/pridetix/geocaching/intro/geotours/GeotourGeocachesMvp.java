package com.pridetix.geocaching.intro.geotours;

/**
 * Types of the geotour geocaches list.
 */
public interface GeotourGeocachesMvp {

    /**
     * A separate type from the directory state; the constants match but are not interchangeable.
     */
    enum LoadingState {
        IDLE,
        LOADING,
        COMPLETE,
        ERROR
    }
}
