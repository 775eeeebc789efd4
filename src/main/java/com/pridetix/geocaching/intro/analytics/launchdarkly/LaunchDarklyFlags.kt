/*
 * Lists each LaunchDarklyFlag key in enum order and reads a flag's on state through
 * LaunchDarkly.getBooleanFlag.
 */
package com.pridetix.geocaching.intro.analytics.launchdarkly

fun getAllFlagNames(): Array<String> {
  val names = Array(LaunchDarklyFlag.values().size) { "" }
  for (i in names.indices) {
    names[i] = LaunchDarklyFlag.values()[i].key
  }
  return names
}

/**
 * JvmName keeps this extension from clashing on the JVM with the same-named function below.
 */
@JvmName("isFlagEnabledExt")
fun LaunchDarklyFlag.isFlagEnabled(): Boolean {
  return LaunchDarkly.getBooleanFlag(this)
}

fun isFlagEnabled(flag: LaunchDarklyFlag): Boolean = flag.isFlagEnabled()
