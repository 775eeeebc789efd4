/*
 * Sorts pins by the prefix of their reference code.
 */
package com.pridetix.geocaching.intro.map.rendering

internal fun MapPinItem.isGeocache() = refCode.startsWith("GC")
internal fun MapPinItem.isWaypoint() = refCode.startsWith("WP")
