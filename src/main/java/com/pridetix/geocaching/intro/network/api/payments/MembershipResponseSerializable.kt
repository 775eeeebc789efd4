/*
 * Serializable holder for three integers, each required when decoded because none has a default.
 */
package com.pridetix.geocaching.intro.network.api.payments

import kotlinx.serialization.Serializable

@Serializable
data class MembershipResponseSerializable(
    val memberTypeId: Int,
    val status: Int,
    val detailInfo: Int
)
