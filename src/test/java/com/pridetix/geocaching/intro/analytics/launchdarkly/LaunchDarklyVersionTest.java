/*
 * Checks which version strings isValidVersion accepts. Three dot-separated numeric parts pass. Two
 * parts, an empty middle part or a letter in a part each fail.
 */
package com.pridetix.geocaching.intro.analytics.launchdarkly;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchDarklyVersionTest {
    /**
     * An empty anonymous implementation, so only the interface's own members are in play when it
     * is passed as the first argument.
     */
    private final LaunchDarklyChangeListener menu = new LaunchDarklyChangeListener() { };

    @Test
    public void versionOverrideNeedsThreeNumericParts() {
        assertTrue(LaunchDarklyVersionKt.isValidVersion(menu, "10.8.1"));
        assertFalse(LaunchDarklyVersionKt.isValidVersion(menu, "10.8"));
        assertFalse(LaunchDarklyVersionKt.isValidVersion(menu, "10..1"));
        assertFalse(LaunchDarklyVersionKt.isValidVersion(menu, "10.x.1"));
    }
}
