// Stands in for Play Billing 5's BillingFlowParams.ProductDetailsParams and BillingFlowParams.Builder's
// setProductDetailsParamsList (billing 4.0.0 is served): the product to buy goes to billing 4.0.0's SKU purchase flow as
// a subscription SKU of the same id (billing 4 has no offers, so the offer token is kept but not sent). With no store
// behind the client, launchBillingFlow answers with an error result and nothing is bought (unpaid).
package com.android.billingclient.api

import org.json.JSONObject

class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String) {
    class Builder internal constructor() {
        private var productDetails: ProductDetails? = null
        private var offerToken = ""
        fun setProductDetails(details: ProductDetails) = apply { productDetails = details }
        fun setOfferToken(token: String) = apply { offerToken = token }
        fun build() = ProductDetailsParams(checkNotNull(productDetails) { "ProductDetails is required" }, offerToken)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

fun BillingFlowParams.Builder.setProductDetailsParamsList(list: List<ProductDetailsParams>): BillingFlowParams.Builder =
    setSkuDetails(SkuDetails(JSONObject().put("productId", list[0].productDetails.productId).put("type", "subs").toString()))
