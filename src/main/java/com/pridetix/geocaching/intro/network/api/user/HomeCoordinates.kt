/*
 * Serializable home position; kotlinx.serialization writes latitude and longitude as field names.
 */
package com.pridetix.geocaching.intro.network.api.user

import kotlinx.serialization.Serializable

@Serializable
data class HomeCoordinates(val latitude: Double, val longitude: Double)
