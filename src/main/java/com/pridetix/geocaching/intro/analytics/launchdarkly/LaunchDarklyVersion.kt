/*
 * Splits a dotted version into major, minor and hotfix parts, and accepts it only with exactly
 * three non-empty all-digit parts.
 */
package com.pridetix.geocaching.intro.analytics.launchdarkly

import android.text.TextUtils

fun LaunchDarklyChangeListener.majorVersion(versionString: String): String {
  return versionString.substringBefore(".")
}

fun LaunchDarklyChangeListener.minorVersion(versionString: String): String {
  return versionString.substringAfter(".").substringBefore(".")
}

fun LaunchDarklyChangeListener.hotfixVersion(versionString: String): String {
  // Example: "2.10.3" yields "3"; with no dot, each substringAfter call returns the whole string.
  return versionString.substringAfter(".").substringAfter(".").substringBefore(".")
}

fun LaunchDarklyChangeListener.isValidVersion(versionString: String): Boolean {
  //Must be 3 versions separated by only two '.' (i.e 1.0.0)
  var numOfSeparators: Int = 0
  versionString.forEachIndexed { index, c ->
    if (c.toString() == ".") {
      numOfSeparators++
    }
  }

  if (numOfSeparators == 2) {
    val major = majorVersion(versionString)
    val minor = minorVersion(versionString)
    val hotfix = hotfixVersion(versionString)

    // The emptiness checks reject inputs like "1..3" or ".2.3".
    return (TextUtils.isDigitsOnly(major) && major.isNotEmpty() && TextUtils.isDigitsOnly(minor) && minor.isNotEmpty() && TextUtils.isDigitsOnly(hotfix) && hotfix.isNotEmpty())
  } else return false
}
