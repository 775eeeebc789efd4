/*
 * Field-injection helper: writes the supplied proximity monitor straight into the activity's
 * proximityMonitor field, with no null check.
 */
package com.pridetix.geocaching.intro.geocacheactivity;

import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor;

public final class EmptyGalleryActivityInjector {
    public static void injectLocationFlow(EmptyGalleryActivity instance, BalancedProximityFlowMonitor balancedProximityFlowMonitor) {
        instance.proximityMonitor = balancedProximityFlowMonitor;
    }
}
