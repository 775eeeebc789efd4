/*
 * Carries subscription state as a value: unit quantity and period type, subscription type and
 * group, a recurring flag, a sku and two expiration timestamps. Equality, hashing and the text
 * form take in all eight fields, including the private unitQuantity. Most fields are nullable, and
 * every check below tolerates null.
 */
package app.billing3

import com.pridetix.geocaching.intro.network.api.payments.SubscriptionBillingPeriodType
import com.pridetix.geocaching.intro.network.api.payments.SubscriptionGroup
import com.pridetix.geocaching.intro.network.api.payments.SubscriptionType
import java.time.LocalDateTime

class SubscriptionInfo(
    private val unitQuantity: Int,
    val unitPeriodType: SubscriptionBillingPeriodType?,
    val subscriptionType: SubscriptionType?,
    val subscriptionGroup: SubscriptionGroup?,
    val hasRecurringSubscription: Boolean,
    val sku: String?,
    val membershipExpirationDate: LocalDateTime?,
    val legacyGracePeriodExpirationDate: LocalDateTime?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionInfo) return false

        // Fields are checked in declaration order and the first mismatch returns false; two nulls
        // count as equal.
        if (unitQuantity != other.unitQuantity) return false
        if (unitPeriodType != other.unitPeriodType) return false
        if (subscriptionType != other.subscriptionType) return false
        if (subscriptionGroup != other.subscriptionGroup) return false
        if (hasRecurringSubscription != other.hasRecurringSubscription) return false
        if (sku != other.sku) return false
        if (membershipExpirationDate != other.membershipExpirationDate) return false
        if (legacyGracePeriodExpirationDate != other.legacyGracePeriodExpirationDate) return false

        return true
    }

    override fun hashCode(): Int {
        // Starting from unitQuantity's hash, each later field folds in as result = 31 * result +
        // hash, and a null adds 0; so unitQuantity 2 with a null unitPeriodType gives 62 after the
        // second step.
        var result = unitQuantity.hashCode()
        result = 31 * result + (unitPeriodType?.hashCode() ?: 0)
        result = 31 * result + (subscriptionType?.hashCode() ?: 0)
        result = 31 * result + (subscriptionGroup?.hashCode() ?: 0)
        result = 31 * result + hasRecurringSubscription.hashCode()
        result = 31 * result + (sku?.hashCode() ?: 0)
        result = 31 * result + (membershipExpirationDate?.hashCode() ?: 0)
        result = 31 * result + (legacyGracePeriodExpirationDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubscriptionInfo(unitQuantity=$unitQuantity, unitPeriodType=$unitPeriodType, subscriptionType=$subscriptionType, subscriptionGroup=$subscriptionGroup, hasRecurringSubscription=$hasRecurringSubscription, sku=$sku, membershipExpirationDate=$membershipExpirationDate, legacyGracePeriodExpirationDate=$legacyGracePeriodExpirationDate)"
    }
}
