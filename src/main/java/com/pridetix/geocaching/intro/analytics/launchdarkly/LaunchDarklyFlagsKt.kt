package com.pridetix.geocaching.intro.analytics.launchdarkly

/**
 * Returns the keys of all flags
 */
fun getFlagKeys(): kotlin.Array<String> {
    // The "" values only fill the array until each slot is overwritten with the key at the same
    // index.
    val flagKeys = Array(LaunchDarklyFlag.entries.size) { "" }
    for(i in LaunchDarklyFlag.entries.indices) {
        flagKeys[i] = LaunchDarklyFlag.entries[i].key
    }
    return flagKeys
}
/**
 * This function is exposed as a top level, so it can be accessed with a more concise .isEnabled()
 */
fun LaunchDarklyFlag.isEnabled() = LaunchDarkly.getBooleanFlag(this)
