/*
 * Static setter that writes the given BalancedProximityFlowMonitor into a LogGeocacheActivity's
 * field, so the activity receives it from outside rather than creating it.
 */
package com.pridetix.geocaching.intro.loggeocache;

import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor;

public final class LogGeocacheActivity_MembersInjector
{
    public static void injectLocation(
        LogGeocacheActivity instance,
        BalancedProximityFlowMonitor balancedProximityFlowMonitor
    ) {
        instance.balancedProximityFlowMonitor = balancedProximityFlowMonitor;
    }
}
