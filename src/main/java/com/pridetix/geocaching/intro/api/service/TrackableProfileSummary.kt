/*
 * Serializable summary of a user profile; no field has a default, so decoding fails if any of the
 * five keys is missing.
 */
package com.pridetix.geocaching.intro.api.service

import kotlinx.serialization.Serializable

@Serializable
data class TrackableProfileSummary(val code: String,
                                   val publicGuid: String,
                                   val userName: String,
                                   val avatarUrl: String,
                                   val membershipTypeId: Int)
