/*
 * Assigns a LocationMonitor directly to the locationMonitor field of a GeocacheSearchActivity, so
 * that field must be reachable from this package.
 */
package com.pridetix.geocaching.intro.search.geocachesearch;

import com.pridetix.geocaching.intro.location.LocationMonitor;

public final class GeocacheSearchActivityMembersInjector {
    public static void injectLocationMonitor(GeocacheSearchActivity geocacheSearchActivity, LocationMonitor locationMonitor) {
        geocacheSearchActivity.locationMonitor = locationMonitor;
    }
}
