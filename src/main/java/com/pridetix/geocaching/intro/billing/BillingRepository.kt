/*
 * Works out a user's subscription state by joining Google Play Billing queries with the backend
 * payments API. Product loading runs in order: getValidProductInfo fetches the backend's product
 * ids, and getProductsWithExtras queries Play for those ids through getProductsFromGoogle and then
 * checks the two lists against each other in combineProducts. getPendingPurchase reads the
 * subscriptions the Play account owns and sorts them into a PurchaseState through toPurchaseState.
 * entitleUser sends one purchase to grantMembership and turns the backend status into a
 * WorkManager result. Both entitleUser and toPurchaseState may write memberTypeId on the
 * CurrentUser passed in.
 */
package com.pridetix.geocaching.intro.billing

import android.util.Log
import androidx.work.ListenableWorker
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetailsAsync
import com.android.billingclient.api.queryPurchasesAsync
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.oauth.MembershipType
import com.pridetix.geocaching.intro.network.api.payments.GrantMembershipBody
import com.pridetix.geocaching.intro.network.api.payments.PaymentStatusCode
import com.pridetix.geocaching.intro.network.api.payments.PaymentsApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.logWorkResult
import com.pridetix.geocaching.intro.util.toWorkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.billing3.ValidProductInfo
import app.billing2.ProductsWithExtras
import app.billing2.skuToDurationLabel

class BillingRepository(
    private val paymentsApi: PaymentsApi,
    private val analyticsRepo: AnalyticsRepo,
) {
    /**
     * Result of toPurchaseState. HasPurchasedOnOtherAccount carries the matching valid product id,
     * or null when the purchased sku is not in the valid list or no valid list was given.
     */
    sealed class PurchaseState {
        data object AlreadyPremium: PurchaseState()
        data object HasPendingPurchase: PurchaseState()
        data class HasPurchasedOnOtherAccount(
            val productAlreadyPurchased: String?,
        ): PurchaseState()
        data object None: PurchaseState()
    }

    /**
     * Returns a WorkManager result, so it can run inside a worker. Missing input or a
     * non-retryable grant with BASIC membership gives failure, and IN_PROGRESS or SHOULD_RETRY
     * gives retry. Any other membership returned with SHOULD_NOT_RETRY gives success, and backend
     * errors are mapped by toWorkResult.
     */
    suspend fun entitleUser(
        user: CurrentUser,
        purchaseToken: String?,
        storeSku: String?,
        orderId: String?
    ): ListenableWorker.Result = coroutineScope {
        // Empty strings are rejected like nulls, and grantMembership is not called. After this
        // check the three values are smart-cast to non-null for GrantMembershipBody.
        if (purchaseToken.isNullOrEmpty() || storeSku.isNullOrEmpty() || orderId.isNullOrEmpty()) {
            return@coroutineScope ListenableWorker.Result.failure().logWorkResult(
                tag = BILLING_TAG, cause = "Null input data:" +
                        "\npurchaseToken: $purchaseToken," +
                        "\nproduct: $storeSku," +
                        "\norderId: $orderId"
            )
        }

        return@coroutineScope when (val result = paymentsApi.grantMembership(
            GrantMembershipBody(
                purchaseToken = purchaseToken,
                storeSku = storeSku,
                orderId = orderId
            ))
        ) {
            is ApiResult.Success -> when(result.value.status) {
                PaymentStatusCode.IN_PROGRESS -> {
                    // Sets memberTypeId to 1 while the backend is still processing, and asks
                    // WorkManager to run the work again later.
                    user.memberTypeId = 1
                    ListenableWorker.Result.retry().logWorkResult(
                        tag = BILLING_TAG,
                        cause = "payment is still processing, keeping user in fauxmium state and retrying."
                    )
                }

                PaymentStatusCode.SHOULD_RETRY -> {
                    user.memberTypeId = 1
                    ListenableWorker.Result.retry().logWorkResult(
                        tag = BILLING_TAG,
                        cause = "payment processing failed on backend but can be retried. keeping user in fauxmium state."
                    )
                }

                // A non-retryable status is split by the membership type the backend sends back.
                // BASIC means nothing was granted, and any other type counts as a grant and is
                // recorded in analytics.
                PaymentStatusCode.SHOULD_NOT_RETRY -> when(result.value.memberTypeId) {
                    MembershipType.BASIC -> {
                        CrashLogger.debug(BILLING_TAG, "Grant membership entitlement failed and cannot be retried. Resetting user to Basic.")
                        user.memberTypeId = 1
                        ListenableWorker.Result.failure().logWorkResult(
                            tag = BILLING_TAG,
                            cause = "Grant membership entitlement failed and cannot be retried. Setting user to basic and issuing refund."
                        )
                    }
                    else -> {
                        analyticsRepo.logPremiumPurchase(skuType = storeSku.skuToDurationLabel(), sku = storeSku)
                        ListenableWorker.Result.success().logWorkResult(
                            tag = BILLING_TAG,
                            cause = "User is now premium on our backend."
                        )
                    }
                }
            }
            is ApiResult.Failure -> toWorkResult(result.error, tag = BILLING_TAG)
        }
    }

    /**
     * Turns the callback-based product query into a suspend result by polling a local variable
     * that the callback fills in.
     */
    private suspend fun getProductsFromGoogle(
        billingClient: BillingClient,
        productsList: QueryProductDetailsParams,
    ): ApiResult<List<ProductDetails>, NetworkFailure> = withContext(Dispatchers.IO) {
        var googleProductResponse: List<ProductDetails>? = null
        // The response code brCode is ignored. Any list handed to the callback counts as an
        // answer, even an empty one.
        billingClient.queryProductDetailsAsync(productsList) { brCode, skus ->
            googleProductResponse = skus
        }
        // poll until the asynchronous query has answered or the timeout has passed
        val timeoutTime = 30000L
        var currentTime = 0L
        val checkInterval = 200L
        // Checks at most 150 times (30000 / 200 ms). If the callback has not fired by then, the
        // result is a Timeout failure.
        while (googleProductResponse == null && currentTime < timeoutTime) {
            delay(checkInterval)
            currentTime += checkInterval
        }
        // Copied into a val so that the null check below can smart-cast it.
        val products = googleProductResponse
        if (products != null) {
            ApiResult.Success(products)
        } else {
            ApiResult.Failure(NetworkFailure.Timeout)
        }
    }

    /**
     * Queries only "subs" purchases. The valid list joins validProducts with comparisonProducts,
     * and it is null when validProductsInfo is null.
     */
    suspend fun getPendingPurchase(
        billingClient: BillingClient,
        validProductsInfo: ValidProductInfo?,
        user: CurrentUser
    ): PurchaseState {
        val purchasesList = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build()
        ).purchasesList

        val validProductList = validProductsInfo?.run {
            validProducts + comparisonProducts.orEmpty()
        }
        return toPurchaseState(purchasesList, validProductList, user)
    }


    /**
     * The value named pendingPurchase is the first acknowledged purchase. If no purchase is
     * acknowledged, the user is set to PREMIUM and HasPendingPurchase is returned. If one is
     * acknowledged, the result depends on the user's current member type. For example, an
     * acknowledged purchase with skus ["a"], the valid list ["a","b"] and a BASIC user give
     * HasPurchasedOnOtherAccount("a").
     */
    fun toPurchaseState(
        purchasesList: List<Purchase>,
        validProductsList: List<String>?,
        user: CurrentUser
    ): PurchaseState {
        // The mapped list is empty only when purchasesList is empty, so owning no subscription
        // gives None.
        val productIds = purchasesList.map { it.skus }
        if (productIds.isEmpty()) {
            return PurchaseState.None
        }

        val pendingPurchase = purchasesList.firstOrNull { it.isAcknowledged }
        return when {
            pendingPurchase == null -> {
                user.memberTypeId = MembershipType.PREMIUM.id
                PurchaseState.HasPendingPurchase
            }
            user.memberTypeId == MembershipType.BASIC.id -> {
                val productAlreadyPurchased = validProductsList?.firstOrNull {
                    // Only the first sku of the acknowledged purchase is compared with the valid
                    // ids.
                    it == pendingPurchase.skus[0]
                }
                if (productAlreadyPurchased == null) {
                    CrashLogger.debug(BILLING_TAG, "User has managed to purchase a product that we don't offer, possibly an obsolete product id. Product: ${pendingPurchase.skus}")
                }
                return PurchaseState.HasPurchasedOnOtherAccount(productAlreadyPurchased)
            }
            user.memberTypeId == MembershipType.PREMIUM.id -> {
                Log.i(BILLING_TAG, "User entered the Premium screen when their purchase has already been acknowledged and they are premium.. but how..")
                return PurchaseState.AlreadyPremium
            }
            else -> PurchaseState.HasPendingPurchase
        }
    }

    /**
     * Passes the backend result through unchanged, and getProductsWithExtras takes it as its
     * input.
     */
    suspend fun getValidProductInfo(): ApiResult<ValidProductInfo, NetworkFailure> {
        return paymentsApi.getValidProductIds()
    }

    // combines the Google response and our backend response together
    fun combineProducts(
        allProducts: ApiResult<List<ProductDetails>, NetworkFailure>,
        validProductsInfo: ValidProductInfo,
    ): ApiResult<ProductsWithExtras, NetworkFailure> {
        // fail if the Google query failed
        if (allProducts is ApiResult.Failure) {
            Log.i(BILLING_TAG, "Products - Failure")
            // Passes the Play query failure, such as a Timeout, straight through.
            return ApiResult.Failure(allProducts.error)
        }

        // fail unless exactly 4 valid products are offered
        if (validProductsInfo.validProducts.size != 4) {
            // Counts the unfiltered backend list, so blank or duplicate ids dropped before the
            // Play query still count toward the 4.
            Log.i(BILLING_TAG, "Products - size is not 4")
            return ApiResult.Failure(NetworkFailure.UnprocessableEntity)
        }

        // every valid product must match a Google product id or one of its subscription offers
        for (product in validProductsInfo.validProducts) {
            (allProducts as ApiResult.Success).value.firstOrNull { it.productId == product }
                ?: (allProducts).value.firstOrNull { googleProduct ->
                    googleProduct.subscriptionOfferDetails?.any { it.basePlanId == product } ?: false
                }
                ?: run {
                    // A valid id that matches neither a productId nor any offer's basePlanId fails
                    // the whole result. For example, "p1" passes if it is the basePlanId of an
                    // offer under some other product id.
                    Log.i(BILLING_TAG, "Products - no matching ids")
                    return ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                }
        }

        // Returns the full Play list, comparison products included, together with the backend
        // info, rather than only the matched products.
        return ApiResult.Success(
            ProductsWithExtras(productsFromGoogle = (allProducts as ApiResult.Success).value, validProductInfo = validProductsInfo)
        )
    }

    /**
     * When the backend call failed, Play is never queried and the backend error is returned as it
     * is.
     */
    suspend fun getProductsWithExtras(
        billingClient: BillingClient,
        validProductInfo: ApiResult<ValidProductInfo, NetworkFailure>,
    ): ApiResult<ProductsWithExtras, NetworkFailure> = withContext(Dispatchers.IO) {
        Log.i(BILLING_TAG, "getValidProductIds: $validProductInfo")
        val combinedProductsResult = when (validProductInfo) {
            is ApiResult.Success -> {
                // Comparison ids come first, then blank ids are dropped and duplicates removed.
                // For example, comparison ["a",""] with valid ["a","b"] gives ["a","b"].
                val combinedSubsIds = validProductInfo.value.run {
                    (comparisonProducts.orEmpty() + validProducts)
                }.filter { it.isNotBlank() }.distinct()

                val productList = combinedSubsIds.map { id ->
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType("subs")
                        .build()
                }

                val params = QueryProductDetailsParams
                    .newBuilder()
                    .setProductList(productList)
                    .build()

                Log.i(BILLING_TAG, "combined product list: $combinedSubsIds")

                val allProductsResult = getProductsFromGoogle(
                    billingClient,
                    params
                )
                Log.i(BILLING_TAG, "All Products $allProductsResult")

                // Logs each product when the query succeeded; this logging does not change the
                // result.
                if (allProductsResult is ApiResult.Success)
                    allProductsResult.value.forEachIndexed { index, productDetail ->
                        Log.i(BILLING_TAG, "getProductsWithExtras: product number ${index + 1}=" +
                                "${productDetail}")
                    }

                // Receives the unfiltered backend info, so the size and matching checks see the
                // original validProducts.
                combineProducts(
                    allProductsResult,
                    (validProductInfo).value
                )
            }
            is ApiResult.Failure -> {
                ApiResult.Failure(validProductInfo.error)
            }
        }
        combinedProductsResult
    }

    companion object {
        private const val BILLING_TAG = "BillingRepository"
    }
}
