/*
 * Holds one pricing phase as an immutable value, and gives it equality, hashing and a text form
 * built from all five fields, the private recurrenceMode included.
 */
package app.billing3

class GeoPricingPhase(
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val formattedPrice: String,
    val billingPeriod: String,
    private val recurrenceMode: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeoPricingPhase) return false

        // The first differing field returns false, so phases are equal only when every field
        // matches.
        if (priceAmountMicros != other.priceAmountMicros) return false
        if (priceCurrencyCode != other.priceCurrencyCode) return false
        if (formattedPrice != other.formattedPrice) return false
        if (billingPeriod != other.billingPeriod) return false
        if (recurrenceMode != other.recurrenceMode) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step is result = 31 * result + field hash, over the same fields equals checks, so
        // equal phases always hash alike.
        var result = priceAmountMicros.hashCode()
        result = 31 * result + priceCurrencyCode.hashCode()
        result = 31 * result + formattedPrice.hashCode()
        result = 31 * result + billingPeriod.hashCode()
        result = 31 * result + recurrenceMode.hashCode()
        return result
    }

    override fun toString(): String {
        return "GeoPricingPhase(priceAmountMicros=$priceAmountMicros, priceCurrencyCode=$priceCurrencyCode, formattedPrice=$formattedPrice, billingPeriod=$billingPeriod, recurrenceMode=$recurrenceMode)"
    }
}
