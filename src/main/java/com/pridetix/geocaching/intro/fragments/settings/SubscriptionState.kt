/*
 * Describes the user's subscription for display, split by legacy versus normal group and by
 * recurring versus non-recurring billing. Recurring cases hold a renewal date, non-recurring ones
 * an expiry date, and Empty is the state before a successful load.
 */
package com.pridetix.geocaching.intro.fragments.settings

import com.pridetix.geocaching.intro.network.api.payments.SubscriptionBillingPeriodType
import com.pridetix.geocaching.intro.network.api.payments.SubscriptionType
import java.time.LocalDateTime

sealed class SubscriptionState {
    data class LegacyPM(
        val renewDate: LocalDateTime?,
        val subType: SubscriptionType?,
        val sku: String?
    ) : SubscriptionState()

    /**
     * Also carries the legacy grace-period expiry date alongside the membership expiry.
     */
    data class NonRecurringLegacyPM(
        val expDate: LocalDateTime?,
        val legacyExpDate: LocalDateTime?,
        val subType: SubscriptionType?,
        val sku: String?
    ) : SubscriptionState()

    data class NormalPM(
        val renewDate: LocalDateTime?,
        val billingPeriodType: SubscriptionBillingPeriodType,
        val subType: SubscriptionType?,
        val sku: String?
    ) : SubscriptionState()

    data class NonRecurringNormalPM(
        val expDate: LocalDateTime?,
        val subType: SubscriptionType?,
        val sku: String?
    ) : SubscriptionState()

    data object Empty : SubscriptionState()
}
