// Stands in for Play Billing 5's BillingClient.queryProductDetailsAsync and billing-ktx's queryPurchasesAsync: both
// run on billing 4.0.0's SKU and purchase queries, so a client with no store behind it answers with no products and
// no purchases (unpaid).
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult = suspendCoroutine { c ->
    queryPurchasesAsync(params.productType) { result, purchases -> c.resume(PurchasesResult(result, purchases)) }
}

fun BillingClient.queryProductDetailsAsync(
    params: QueryProductDetailsParams,
    listener: (BillingResult, List<ProductDetails>) -> Unit,
) {
    val products = params.productList
    val skuParams = SkuDetailsParams.newBuilder()
        .setSkusList(products.map { it.productId })
        .setType(products.firstOrNull()?.productType ?: BillingClient.SkuType.SUBS)
        .build()
    // Billing 4 has no offers: a SKU becomes a product with one offer (base plan and token: its id) of one phase, its
    // price and period; recurrence mode 1 is billing 5's INFINITE_RECURRING.
    querySkuDetailsAsync(skuParams) { result, skus ->
        listener(result, skus.orEmpty().map {
            val phase = ProductDetails.PricingPhase(it.price, it.priceAmountMicros, it.priceCurrencyCode, it.subscriptionPeriod, 1)
            val offer = ProductDetails.SubscriptionOfferDetails(it.sku, it.sku, ProductDetails.PricingPhases(listOf(phase)))
            ProductDetails(it.sku, listOf(offer), it.type, it.title, it.description)
        })
    }
}
