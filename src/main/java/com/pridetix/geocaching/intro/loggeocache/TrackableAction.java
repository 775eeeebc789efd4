/*
 * Fixed set of four action values with no fields or methods.
 */
package com.pridetix.geocaching.intro.loggeocache;

public enum TrackableAction {
    Visit,
    Drop,
    Grab,
    Discover
}
