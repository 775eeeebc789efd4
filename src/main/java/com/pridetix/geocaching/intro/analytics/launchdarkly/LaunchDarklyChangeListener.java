/*
 * Declares a listener type with no methods, so implementing it requires nothing.
 */
package com.pridetix.geocaching.intro.analytics.launchdarkly;

public interface LaunchDarklyChangeListener {

}
