/*
 * Decoding requires the six non-location fields, while location may be absent and then defaults to
 * null.
 */
package com.pridetix.geocaching.intro.network

import kotlinx.serialization.Serializable

@Serializable
data class ProfileTest(val id: Int, val referenceCode: String, val email: String, val findCount: Int,
                       val hideCount: Int, val username: String, val location: Location? = null)
