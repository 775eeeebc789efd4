/*
 * Declares two yes-or-no queries, isEnabled and isDebug, that implementers answer.
 */
package com.pridetix.geocaching.intro.util;

public interface FeatureFlags {

    boolean isEnabled();

    boolean isDebug();
}
