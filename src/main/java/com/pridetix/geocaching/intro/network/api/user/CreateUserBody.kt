/*
 * Defines the serializable request body for creating a user account, with an optional home
 * coordinate.
 */
package com.pridetix.geocaching.intro.network.api.user

import kotlinx.serialization.Serializable

/**
 * The two agreement flags default to true and accept null, while homeCoordinate is nullable but
 * has no default, so every caller must pass it.
 */
@Serializable
data class CreateUserBody(
    val agreeToReceiveCompanyRelatedInformation: Boolean? = true,
    val agreeToTermsAndConditions: Boolean? = true,
    val email: String,
    val homeCoordinate: HomeCoordinate?,
    val locale: String,
    val password: String,
    val subscribeToWeeklyNewsletter: Boolean,
    val username: String
)
