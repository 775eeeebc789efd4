package com.pridetix.geocaching.intro.billing

import app.analytics.setMemberLevelProperty
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.oauth.MembershipType
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.worker.GrantMembershipWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.upsell.UpsellState

/**
 * This ViewModel contains the logic on what should happen while getting the product details, processing purchase
 * updates, granting membership, and handling errors. It also holds the UI states.
 */
abstract class BillingViewModel(
    private val user: CurrentUser,
    val billingRepository: BillingRepository
) : ViewModel() {

    var retryDelayMillis = 100L
    private var billingUnavailable = false

    private val state = MutableStateFlow<UpsellState.UpsellRequestState>(UpsellState.UpsellRequestState.Idle)
    val getState: StateFlow<UpsellState.UpsellRequestState>
        get() = state

    private val skuDetailsState = MutableStateFlow<UpsellState.UpsellSkuState>(UpsellState.UpsellSkuState.Idle)
    val getSkuDetailsFlow: StateFlow<UpsellState.UpsellSkuState>
        get() = skuDetailsState

    /**
     * Gets the valid product info, asks the [BillingRepository] whether the user already has a purchase and then
     * loads the products from Google.
     */
    fun checkGoogleForPendingPurchase(billingClient: BillingClient) {
        viewModelScope.launch(Dispatchers.IO) {

            state.value = UpsellState.UpsellRequestState.Loading

            val productInfo = billingRepository.getValidProductInfo()

            // A failed product-info call becomes null here, and the pending-purchase check still
            // runs with it.
            val validProductInfo = (productInfo as? ApiResult.Success)?.value

            // Runs before products are loaded, so any existing purchase or premium status ends the
            // flow with products marked Unavailable.
            when (val pendingPurchaseState = billingRepository.getPendingPurchase(
                billingClient,
                validProductInfo,
                user
            )) {
                is BillingRepository.PurchaseState.HasPendingPurchase -> {
                    state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.Conflict.GenericConflict)
                    skuDetailsState.value = UpsellState.UpsellSkuState.Unavailable
                    return@launch
                }
                is BillingRepository.PurchaseState.HasPurchasedOnOtherAccount -> {
                    state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.UnprocessableEntity)
                    skuDetailsState.value = UpsellState.UpsellSkuState.Unavailable
                    return@launch
                }
                is BillingRepository.PurchaseState.AlreadyPremium -> {
                    state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.Forbidden.GenericForbidden)
                    skuDetailsState.value = UpsellState.UpsellSkuState.Unavailable
                    return@launch
                }
                // Continue on gracefully if the user does not have a purchase in Google Play
                is BillingRepository.PurchaseState.None -> {}
            }

            // Receives the raw ApiResult, including a failure, rather than the unwrapped value.
            val billingProductInfo = billingRepository.getProductsWithExtras(billingClient, productInfo)

            if (billingProductInfo is ApiResult.Success) {
                val productsWithExtras = billingProductInfo.value
                val skuList = productsWithExtras.productsFromGoogle

                // If product details were not returned in this call or are empty, show error and bail
                if (skuList.isNullOrEmpty()) {
                    CrashLogger.debug(TAG, "Received SKU list back from Google but list is null or empty.\nSku List: $skuList")
                    state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.Forbidden.GenericForbidden)
                    skuDetailsState.value = UpsellState.UpsellSkuState.Unavailable
                    return@launch
                }

                // Products are published before state returns to Idle, so a collector reacting to
                // Idle already sees them.
                skuDetailsState.value = UpsellState.UpsellSkuState.Available(productsWithExtras)
                state.value = UpsellState.UpsellRequestState.Idle
            }

            if (billingProductInfo is ApiResult.Failure) {
                val error = billingProductInfo.error
                state.value = UpsellState.UpsellRequestState.Error(error)
                skuDetailsState.value = UpsellState.UpsellSkuState.Unavailable
                CrashLogger.debug(TAG, "Error received from Google: $error")
            }
        }
    }

    /**
     * Something went wrong, so we should show an error message and bail.
     */
    fun showError() {
        // Sets the same failure pair as an already-premium user in checkGoogleForPendingPurchase.
        state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.Forbidden.GenericForbidden)
        skuDetailsState.value = UpsellState.UpsellSkuState.Unavailable
    }

    /**
     * Once we receive a purchase token from Google, grant membership to the user.
     */
    fun grantPremiumMembership(user: UserProfile, purchase: Purchase) {
        // The local profile is marked premium before the worker has run, so it reads premium even
        // if the grant later fails.
        user.memberTypeId = MembershipType.PREMIUM.id
        FirebaseAnalytics.getInstance(GeoApplication.instance).setMemberLevelProperty(MembershipType.PREMIUM.id)
        // Throws if c() returns an empty list; a null a() is sent as an empty string.
        GrantMembershipWorker.enqueue(purchase.purchaseToken, purchase.skus[0], purchase.orderId ?: "")
    }

    /**
     * Waits with a doubling delay of at most 2 seconds and then calls [retry], unless billing is unavailable.
     */
    fun onClientConnectionInterrupted(retry: () -> Unit) {
        // retryDelayMillis is read and changed only in this Main-thread coroutine.
        viewModelScope.launch(Dispatchers.Main) {
            state.value = UpsellState.UpsellRequestState.Loading

            delay(retryDelayMillis)
            // Sequence of waits is 100, 200, 400, 800, 1600, 3200 ms, then 2000 ms for every later
            // call, because the doubling check runs after the delay. The value is never reset
            // here, so it carries over between interruptions.
            if (retryDelayMillis < 2000L) {
                retryDelayMillis *= 2
            } else {
                retryDelayMillis = 2000L
            }

            // Checked after the delay, so a BILLING_UNAVAILABLE failure reported while waiting
            // still stops the retry. Nothing here clears the flag, so retries stay off for the
            // life of this ViewModel.
            if (!billingUnavailable) retry.invoke()
        }
    }

    /**
     * The BillingClient couldn't connect to Google due to billing unavailability or general service unavailability.
     */
    fun onClientConnectionFailed(billingResult: BillingResult) {
        CrashLogger.debug(TAG, "Billing client failed to connect.\nBilling Result message: ${billingResult.debugMessage}\nBilling Result code: ${billingResult.responseCode}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            // Set only for this code; other failures leave retries in
            // onClientConnectionInterrupted enabled.
            billingUnavailable = true
            state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.BillingUnavailable)
        } else {
            state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.ServerError)
        }
    }

    /**
     * This specifies what to do after a purchase flow is completed. On success the first purchase is passed to
     * [onSuccessfulPurchase]; otherwise an error is shown.
     */
    fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchaseList: List<Purchase>,
        wasNewPurchase: Boolean,
        onSuccessfulPurchase: (purchase: Purchase, wasNewPurchase: Boolean) -> Unit
    ) {
        when (billingResult.responseCode) {

            // The user already owns this item
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // Mapped to the same failure as ITEM_NOT_OWNED and ITEM_UNAVAILABLE below.
                state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.NotFound)
                return
            }

            // The billing service is disconnected
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.NoConnection)
                return
            }
            // The user completed the purchase transaction successfully
            BillingClient.BillingResponseCode.OK -> {
                // Only the first purchase is handled; any further entries are ignored. OK with an
                // empty list is treated as a server error.
                if (purchaseList.isNotEmpty()) {
                    onSuccessfulPurchase(purchaseList[0], wasNewPurchase)
                } else {
                    state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.ServerError)
                }
                return
            }

            // The user cancelled the purchase flow
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // Cancelling is not an error; state returns to Idle and the product list is kept.
                state.value = UpsellState.UpsellRequestState.Idle
                return
            }

            // A failing request or an unavailable service is treated as billing being unavailable
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.ERROR -> {
                state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.BillingUnavailable)
                return
            }

            // The feature or item can't be found for this user
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.NotFound)
                return
            }

            // Billing is unavailable for the user
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.BillingUnavailable)
                return
            }

            // Any other response is unexpected
            else -> {
                // Only this branch also marks products Unavailable; every other failure leaves the
                // current product list in place.
                state.value = UpsellState.UpsellRequestState.Error(NetworkFailure.ServerError)
                skuDetailsState.value = UpsellState.UpsellSkuState.Unavailable
                return
            }
        }
    }

    abstract fun onPurchaseSuccess(purchase: Purchase, verifyPurchase: Boolean)

    companion object {
        private const val TAG = "BillingViewModel"
    }
}
