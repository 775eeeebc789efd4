/*
 * Wraps the callback-based querySkuDetailsAsync in a suspending function that resumes once with
 * the billing result and optional SKU list packed together.
 */
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun querySkuDetails(client: BillingClient, params: SkuDetailsParams): SkuDetailsResult {
    return suspendCoroutine { continuation ->
        client.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            continuation.resume(SkuDetailsResult(billingResult, skuDetailsList))
        }
    }
}
