/*
 * Static setters that assign a BalancedProximityFlowMonitor and a GeocacheListPresenter to a
 * GeocacheAttributesActivity's fields, each a plain overwrite with no checks.
 */
package com.pridetix.geocaching.intro.activities;

import app.achievement.GeocacheListPresenter;

import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor;

public final class GeocacheAttributesInjector {

    public static void injectLocationMonitor(
            final GeocacheAttributesActivity instance,
            final BalancedProximityFlowMonitor Monitor) {
        instance.proximityFlowMonitor = Monitor;
    }

    /**
     * Sets geocacheListPresenter; the argument is a GeocacheListPresenter, whatever the method
     * name says.
     */
    public static void injectAttributeRepo(
            final GeocacheAttributesActivity instance,
            final GeocacheListPresenter Repo) {
        instance.geocacheListPresenter = Repo;
    }
}
