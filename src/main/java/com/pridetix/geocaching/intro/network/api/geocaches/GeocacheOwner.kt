/*
 * Serializable owner record holding an id, a code, a user name and an avatar URL, all as required
 * strings.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import kotlinx.serialization.Serializable

@Serializable
data class GeocacheOwner(
        val guid: String,
        val code: String,
        val userName: String,
        val avatarUrl: String
)
