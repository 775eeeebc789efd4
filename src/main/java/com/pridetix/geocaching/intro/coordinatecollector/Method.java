package com.pridetix.geocaching.intro.coordinatecollector;

/**
 * Represents the methods of coordinate collections in the app coordinate collector tool.
 */
public enum Method {
    /**
     * Renaming a constant changes its name() and valueOf() string form.
     */
    SINGLE, AVERAGED
}
