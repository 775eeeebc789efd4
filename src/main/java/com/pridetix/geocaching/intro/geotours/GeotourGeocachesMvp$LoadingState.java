package com.pridetix.geocaching.intro.geotours;

/**
 * A separate type from the directory state; the constants match but are not interchangeable.
 */
public enum GeotourGeocachesMvp$LoadingState {
    IDLE,
    LOADING,
    COMPLETE,
    ERROR
}
