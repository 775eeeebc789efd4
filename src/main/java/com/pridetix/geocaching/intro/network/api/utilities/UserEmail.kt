/*
 * Serializable wrapper that sends one email address as a JSON object.
 */
package com.pridetix.geocaching.intro.network.api.utilities

import kotlinx.serialization.Serializable

@Serializable
data class UserEmail(val email: String)
