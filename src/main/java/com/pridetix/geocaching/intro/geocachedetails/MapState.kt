/*
 * Sealed base for the map states in this package, such as Empty, Moved and Positioned.
 */
package com.pridetix.geocaching.intro.geocachedetails

sealed class MapState
