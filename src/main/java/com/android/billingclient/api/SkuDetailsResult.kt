/*
 * Pairs a billing result with its SKU list, which may be null.
 */
package com.android.billingclient.api

data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)
