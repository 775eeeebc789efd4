/*
 * Holds one subscription offer, made of its token, base plan id, ordered pricing phases and
 * private tags, as a value compared, hashed and printed over all four fields.
 */
package app.billing3

class SubscriptionDetails(
    val offerToken: String,
    val basePlanId: String,
    val pricingPhases: List<GeoPricingPhase>,
    private val offerTags: List<String>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionDetails) return false

        if (offerToken != other.offerToken) return false
        if (basePlanId != other.basePlanId) return false
        // Lists are compared element by element, so the same phases in a different order make two
        // offers unequal; offerTags below is compared the same way.
        if (pricingPhases != other.pricingPhases) return false
        if (offerTags != other.offerTags) return false

        return true
    }

    override fun hashCode(): Int {
        var result = offerToken.hashCode()
        result = 31 * result + basePlanId.hashCode()
        result = 31 * result + pricingPhases.hashCode()
        result = 31 * result + offerTags.hashCode()
        return result
    }

    override fun toString(): String {
        return "SubscriptionDetails(offerToken=$offerToken, basePlanId=$basePlanId, pricingPhases=$pricingPhases, offerTags=$offerTags)"
    }
}
