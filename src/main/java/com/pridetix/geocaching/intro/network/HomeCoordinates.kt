/*
 * Serializable latitude and longitude pair, nested in Location as its home position.
 */
package com.pridetix.geocaching.intro.network

import kotlinx.serialization.Serializable

@Serializable
data class HomeCoordinates(val latitude: Double, val longitude: Double)
