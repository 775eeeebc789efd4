/*
 * Splits a major.minor.hotfix version string into its parts and checks its format; the constants
 * name both the version user attributes and the debug store keys.
 */
package com.pridetix.geocaching.intro.analytics.launchdarkly

import android.text.TextUtils

const val MINOR_VERSION = "Minor Version"
const val MAJOR_VERSION = "Major Version"
const val HOTFIX_VERSION = "Hotfix Version"

fun LaunchDarklyFlags.majorVersion(versionString : String) : String {
    // With no dot, the whole string is returned, e.g. "10" gives "10".
    return versionString.substringBefore(".") //Front
}

fun LaunchDarklyFlags.minorVersion(versionString : String) : String {
    // "10.8.1" gives "8"; with no dot, substringAfter returns the whole string, so "10" also gives
    // "10".
    return versionString.substringAfter(".").substringBefore(".") //Middle
}

fun LaunchDarklyFlags.hotfixVersion(versionString : String) : String {
    // "10.8.1" gives "1"; any text after a third dot is dropped.
    return versionString.substringAfter(".").substringAfter(".").substringBefore(".") //Back
}

/**
 * Checks that the version string has the form major.minor.hotfix with digits only
 */
fun LaunchDarklyFlags.isValidVersion(versionString: String) : Boolean {
    //Check correct input size and only numbers
    var dotCount = 0
    versionString.indices.forEach {
        if (versionString[it].toString() == ".") {
            dotCount ++
        }
    }
    if (dotCount != 2) return false
    val front = majorVersion(versionString)
    val mid = minorVersion(versionString)
    val back = hotfixVersion(versionString)
    // Each part must be non-empty and all digits, since isDigitsOnly is true for an empty string;
    // e.g. "10..1" fails on its empty middle part.
    return TextUtils.isDigitsOnly(front) && (front.isNotEmpty()) &&
            TextUtils.isDigitsOnly(mid) && (mid.isNotEmpty()) &&
            TextUtils.isDigitsOnly(back) && (back.isNotEmpty())
}
