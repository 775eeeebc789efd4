/*
 * Serializable wrapper holding one email string, so it encodes as an object with a single email
 * field.
 */
package com.pridetix.geocaching.intro.network.api.profile

import kotlinx.serialization.Serializable

@Serializable
data class EmailBody(
    val email: String
)
