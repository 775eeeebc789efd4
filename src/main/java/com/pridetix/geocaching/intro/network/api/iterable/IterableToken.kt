/*
 * Holds the decoded token response; fetchIterableJWT reads only token.
 */
package com.pridetix.geocaching.intro.network.api.iterable

import kotlinx.serialization.Serializable

@Serializable
internal data class IterableToken(
    val token: String,
    val expires: String
)
