/*
 * Serializable record of where a trackable was released; every field defaults to null, so missing
 * keys still decode.
 */
package com.pridetix.geocaching.intro.api.service

import kotlinx.serialization.Serializable

@Serializable
data class TrackableLocationReleased(val state: String? = null,
                                     val isoStateCode: String? = null,
                                     val country: String? = null,
                                     val isoCountryCode: String? = null
)
