/*
 * Declares a marker interface with no members, so implementing it requires no methods.
 */
package com.pridetix.geocaching.intro.analytics.launchdarkly;

public interface LaunchDarklyFlags {
}
