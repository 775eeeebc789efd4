/*
 * Static setters that store an AnalyticsRepo and a BalancedProximityFlowMonitor in a
 * GeocacheDTSActivity, replacing any earlier value. Nothing here reads or validates them.
 */
package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor;

public final class GeocacheDtsInjector {

    public static void injectAnalytics(
            final GeocacheDTSActivity instance,
            final AnalyticsRepo analyticsRepo) {
        instance.analyticsRepo = analyticsRepo;
    }

    public static void injectLocationMonitor(final GeocacheDTSActivity instance,
                                             final BalancedProximityFlowMonitor Monitor) {
        instance.proximityFlowMonitor = Monitor;
    }
}
