/*
 * Static setters that store an ExperimentalFeaturePrefs and a BalancedProximityFlowMonitor in a
 * GeocacheWaypointsActivity by direct assignment. There is no null check, so a repeated call
 * replaces the earlier value.
 */
package com.pridetix.geocaching.intro.activities;

import app.prefs.ExperimentalFeaturePrefs;

import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor;

public final class GeocacheWaypointsInjector {

    public static void injectGeocacheRepo(
            final GeocacheWaypointsActivity instance,
            final ExperimentalFeaturePrefs contentProvider) {
        instance.experimentalFeaturePrefs = contentProvider;
    }

    public static void injectLocationMonitor(final GeocacheWaypointsActivity instance,
                                             final BalancedProximityFlowMonitor Monitor) {
        instance.proximityFlowMonitor = Monitor;
    }
}
