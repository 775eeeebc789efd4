/*
 * Defines the two actions membership cards report: a subscription button carrying type and sku, or
 * a request for the legacy dialog.
 */
package com.pridetix.geocaching.intro.membership

import com.pridetix.geocaching.intro.network.api.payments.SubscriptionType

sealed class MembershipFragmentInteraction {
    data class MembershipButton(
        val subType: SubscriptionType?,
        val sku: String?
    ): MembershipFragmentInteraction()

    data object LegacyMembershipDialog: MembershipFragmentInteraction()
}
