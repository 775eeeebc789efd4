/*
 * Lists the products valid for a platform, optional comparison products and two optional
 * expiration timestamps, as a value compared, hashed and printed across all five fields, the
 * private platform and membershipExpirationDate included.
 */
package app.billing3

import java.time.LocalDateTime

class ValidProductInfo(
    private val platform: Int,
    val validProducts: List<String>,
    val comparisonProducts: List<String>?,
    private val membershipExpirationDate: LocalDateTime?,
    val legacyGracePeriodExpirationDate: LocalDateTime?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValidProductInfo) return false

        if (platform != other.platform) return false
        if (validProducts != other.validProducts) return false
        // Two nulls count as equal here, but a null list and an empty list do not.
        if (comparisonProducts != other.comparisonProducts) return false
        if (membershipExpirationDate != other.membershipExpirationDate) return false
        if (legacyGracePeriodExpirationDate != other.legacyGracePeriodExpirationDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = platform.hashCode()
        result = 31 * result + validProducts.hashCode()
        // A null list adds 0 while an empty one adds 1, the standard List hash for no elements.
        result = 31 * result + (comparisonProducts?.hashCode() ?: 0)
        result = 31 * result + (membershipExpirationDate?.hashCode() ?: 0)
        result = 31 * result + (legacyGracePeriodExpirationDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ValidProductInfo(platform=$platform, validProducts=$validProducts, comparisonProducts=$comparisonProducts, membershipExpirationDate=$membershipExpirationDate, legacyGracePeriodExpirationDate=$legacyGracePeriodExpirationDate)"
    }
}
