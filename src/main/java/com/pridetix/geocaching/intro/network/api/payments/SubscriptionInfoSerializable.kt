/*
 * Holds one subscription's details for kotlinx serialization; both expiration dates stay as
 * unparsed strings.
 */
package com.pridetix.geocaching.intro.network.api.payments

import kotlinx.serialization.Serializable

/**
 * Decoding requires the type, group and recurring flag; other fields that are missing become null.
 */
@Serializable
data class SubscriptionInfoSerializable(
    val subscriptionDuration: SubscriptionDuration? = null,
    val subscriptionType: String,
    val subscriptionGroup: String,
    val hasRecurringSubscription: Boolean,
    val sku: String? = null,
    val membershipExpirationDate: String? = null,
    val legacyGracePeriodExpirationDate: String? = null,
)
