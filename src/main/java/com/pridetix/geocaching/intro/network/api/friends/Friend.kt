/*
 * Serializable record of one friend, decoded from the friends API payload.
 */
package com.pridetix.geocaching.intro.network.api.friends

import kotlinx.serialization.Serializable

/**
 * The friend date and find count are decoded but stay private.
 */
@Serializable
data class Friend(
        val referenceCode: String,
        val publicGuid: String,
        val username: String,
        val avatarUrl: String,
        private val friendedDateUtc: String,
        private val findCount: Int
)
