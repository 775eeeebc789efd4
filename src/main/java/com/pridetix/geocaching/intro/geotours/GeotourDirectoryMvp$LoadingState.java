package com.pridetix.geocaching.intro.geotours;

/**
 * Declaration order fixes ordinal(), so reordering the constants changes those values.
 */
public enum GeotourDirectoryMvp$LoadingState {
    IDLE,
    LOADING,
    COMPLETE,
    ERROR
}
