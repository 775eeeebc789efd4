/*
 * Static setters that assign a LocationMonitor and a ProximityMonitor to a CompassActivity's
 * fields, with no checks, so a second call overwrites the first.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.location.ProximityMonitor;

public final class CompassInjector {

    public static void injectLocationMonitor(final CompassActivity instance,
                                             final LocationMonitor Monitor) {
        instance.locationMonitor = Monitor;
    }

    /**
     * Sets proximityMonitor; there is no separate heading field.
     */
    public static void injectHeadingSource(final CompassActivity instance,
                                           final ProximityMonitor Monitor) {
        instance.proximityMonitor = Monitor;
    }
}
