/*
 * Holds two validation flags; when a field is absent, tooManyUnpublishedHides defaults to false
 * and emailNotValidated to true.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import kotlinx.serialization.Serializable

@Serializable
data class ValidationResults(
    val tooManyUnpublishedHides: Boolean = false,
    val emailNotValidated: Boolean = true
)
