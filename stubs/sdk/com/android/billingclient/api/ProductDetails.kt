// Stands in for Play Billing 5's ProductDetails (the registry serves billing 4.0.0 only): a product's id and its
// subscription offers, as the billing code reads them.
package com.android.billingclient.api

class ProductDetails(val productId: String, val subscriptionOfferDetails: List<SubscriptionOfferDetails>?) {
    class SubscriptionOfferDetails(val basePlanId: String, val offerToken: String)
}
