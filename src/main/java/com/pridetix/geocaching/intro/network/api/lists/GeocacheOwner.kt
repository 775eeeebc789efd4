/*
 * Serializable summary of a geocache owner's account; none of the four fields has a default, so
 * decoding requires all of them.
 */
package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

@Serializable
data class GeocacheOwner(
    val code: String,
    val userName: String,
    val avatarUrl: String,
    val guid: String
)
