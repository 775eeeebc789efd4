package com.pridetix.geocaching.intro.geotours;

/**
 * Types of the geotour directory screen.
 */
public interface GeotourDirectoryMvp {

    /**
     * Declaration order fixes ordinal(), so reordering the constants changes those values.
     */
    enum LoadingState {
        IDLE,
        LOADING,
        COMPLETE,
        ERROR
    }
}
