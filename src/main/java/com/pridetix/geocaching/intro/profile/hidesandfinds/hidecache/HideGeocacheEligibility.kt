/*
 * Serializable result of a hide-eligibility check; both fields default to not eligible.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import kotlinx.serialization.Serializable

@Serializable
data class HideGeocacheEligibility(
    val isEligible: Boolean = false,
    val validationResults: ValidationResults = ValidationResults(),
)
