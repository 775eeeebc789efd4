/*
 * Groups a membership result: its membership type, payment status and payment detail code.
 */
package com.pridetix.geocaching.intro.network.api.payments

import com.pridetix.geocaching.intro.network.api.oauth.MembershipType

data class MembershipResponse (
        val memberTypeId: MembershipType,
        val status: PaymentStatusCode,
        val detailInfo: PaymentDetailInfoCode
)
