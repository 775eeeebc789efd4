/*
 * Splits a dotted version string into major, minor and hotfix parts, and accepts it only with
 * exactly two dots and three non-empty, digit-only parts.
 */
package com.pridetix.geocaching.intro.analytics.launchdarkly

import android.text.TextUtils

fun LaunchDarklyMarker.getHotfixVersion(versionString: String): String = versionString
    .substringAfter(".")
    .substringAfter(".")
    .substringBefore(".")

fun LaunchDarklyMarker.getMajorVersion(versionString: String): String =
    versionString.substringBefore(".")

fun LaunchDarklyMarker.getMinorVersion(versionString: String): String = versionString
    .substringAfter(".")
    .substringBefore(".")

fun LaunchDarklyMarker.validateVersionCode(versionString: String): Boolean {
  val perionCount = versionString.count { it.toString() == "." }
  if (perionCount == 2) {
    val majorVersion = getMajorVersion(versionString)
    val minorVersion = getMinorVersion(versionString)
    val hotFixVersion = getHotfixVersion(versionString)
    // For "3.12.0" the parts are 3, 12 and 0, so it passes; "3..0" fails because its minor part
    // comes out empty.
    return TextUtils.isDigitsOnly(majorVersion) && majorVersion.isNotEmpty() &&
        TextUtils.isDigitsOnly(minorVersion) && minorVersion.isNotEmpty() &&
        TextUtils.isDigitsOnly(hotFixVersion) && hotFixVersion.isNotEmpty()
  }
  return false
}
