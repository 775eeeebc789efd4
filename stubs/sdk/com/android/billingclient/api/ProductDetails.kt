// Stands in for Play Billing 5's ProductDetails (the registry serves billing 4.0.0 only): a product's id, type, title and
// name and its subscription offers with their pricing phases, as the billing code reads them.
package com.android.billingclient.api

class ProductDetails(
    val productId: String,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
    val productType: String = BillingClient.SkuType.SUBS,
    val title: String = "",
    val name: String = "",
) {
    class SubscriptionOfferDetails(
        val basePlanId: String,
        val offerToken: String,
        val pricingPhases: PricingPhases = PricingPhases(emptyList()),
        val offerTags: List<String> = emptyList(),
    )

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val billingPeriod: String,
        val recurrenceMode: Int,
    )
}
