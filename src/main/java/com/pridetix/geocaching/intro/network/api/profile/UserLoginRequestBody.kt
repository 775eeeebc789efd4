/*
 * Pairs a handle with a password as one kotlinx-serializable value.
 */
package com.pridetix.geocaching.intro.network.api.profile

import kotlinx.serialization.Serializable

/**
 * Serialization still writes both fields, even though they are private.
 */
@Serializable
data class UserLoginRequestBody(
    private val handle: String,
    private val password: String
)
