/*
 * Declares no members; the AppVersionKt helpers take one as their first argument.
 */
package com.pridetix.geocaching.intro.launchdarkly;

public interface VersionHolder {
}
