/*
 * Pairs a membership type with a payment status and detail code as a value whose equality, hash
 * and text form cover all three fields.
 */
package app.billing3

import com.pridetix.geocaching.intro.network.api.oauth.MembershipType
import com.pridetix.geocaching.intro.network.api.payments.PaymentDetailInfoCode
import com.pridetix.geocaching.intro.network.api.payments.PaymentStatusCode

class MembershipResponse(
    val memberTypeId: MembershipType,
    val status: PaymentStatusCode,
    private val detailInfo: PaymentDetailInfoCode,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MembershipResponse) return false

        // Equality is field by field, and the private detailInfo counts too, so two responses with
        // the same type and status can still differ.
        if (memberTypeId != other.memberTypeId) return false
        if (status != other.status) return false
        if (detailInfo != other.detailInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = memberTypeId.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + detailInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "MembershipResponse(memberTypeId=$memberTypeId, status=$status, detailInfo=$detailInfo)"
    }
}
