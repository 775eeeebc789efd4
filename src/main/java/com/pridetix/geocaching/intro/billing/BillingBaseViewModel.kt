/*
 * Keeps the Google Play billing state for a screen in two observable flows, one for the premium
 * purchase outcome and one for loading the SKU list. requestSKUsFromGoogle first asks the
 * repository whether a purchase already exists and only then loads SKUs, and every exit of that
 * coroutine sets both flows. The purchase, connection and setup callbacks turn billing client
 * results into premium states. A successful purchase goes to a caller-supplied handler, which
 * handlePurchase matches in shape. grantPremium marks the given profile as premium, records it in
 * analytics and queues GrantMembershipWorker with the purchase details.
 */
package com.pridetix.geocaching.intro.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.analytics.FirebaseAnalytics
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger
import com.pridetix.geocaching.intro.base.BaseViewModel
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.oauth.MembershipType
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.OperationResult
import com.pridetix.geocaching.intro.worker.GrantMembershipWorker
import analytics.setMemberLevelProperty
import kotlinx.coroutines.e1_2
import kotlinx.coroutines.flow.m_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import state.BillingState

/**
 * Base view model holding the shared Google Play billing flow state.
 */
abstract class BillingBaseViewModel(private val user: UserProfile) : BaseViewModel(), BillingRepository {

    /**
     * Starts Idle; each purchase outcome, connection event or SKU-loading failure overwrites it,
     * and only the latest value is kept.
     */
    private val premiumFlow = MutableStateFlow<BillingState.PremiumState>(BillingState.PremiumState.Idle)
    /**
     * Exposes the same mutable flow through a getter typed as m_2, so readers see every value
     * written to premiumFlow.
     */
    val premiumState: m_2<BillingState.PremiumState>
        get() = premiumFlow

    /**
     * Starts Loading and is moved to Done or Loaded by requestSKUsFromGoogle, the fallback branch
     * of onPurchaseResult and onForbidden; nothing in this class sets it back to Loading.
     */
    private val skuFlow = MutableStateFlow<BillingState.SkuState>(BillingState.SkuState.Loading)
    val skuState: m_2<BillingState.SkuState>
        get() = skuFlow

    /**
     * Supplied by each subclass; its result can be passed as skuParams to requestSKUsFromGoogle.
     */
    abstract fun getSkuDetailsParams(): SkuDetailsParams

    /**
     * Has the (Purchase, Boolean) shape of the onSuccessfulPurchase callback of onPurchaseResult,
     * which passes isRestore through unchanged.
     */
    abstract fun handlePurchase(purchase: Purchase, isRestore: Boolean)

    fun requestSKUsFromGoogle(billingClient: BillingClient, skuParams: SkuDetailsParams) {
        // The existing-purchase check runs before the SKU query, so a profile that is already
        // premium or owns an item never gets a SKU list; every branch sets both flows before
        // returning.
        scope.launch(e1_2.b()) {
            when (val purchaseCheckResult = checkExistingPurchase(billingClient, user)) {
                is BillingRepository.PurchaseCheckResult.NoPurchase -> {
                    premiumFlow.value = BillingState.PremiumState.Error(NetworkFailure.Conflict.ConflictGeneric)
                    skuFlow.value = BillingState.SkuState.Done
                    return@launch
                }
                is BillingRepository.PurchaseCheckResult.NoPurchases -> {
                    // Nothing blocks a purchase, go on to load the SKUs
                }
                is BillingRepository.PurchaseCheckResult.AlreadyOwned -> {
                    // An owned item maps to UnprocessableEntity, while an already premium profile
                    // below maps to Forbidden, so observers can tell the two cases apart.
                    premiumFlow.value = BillingState.PremiumState.Error(NetworkFailure.UnprocessableEntity)
                    skuFlow.value = BillingState.SkuState.Done
                    return@launch
                }
                is BillingRepository.PurchaseCheckResult.AlreadyPremium -> {
                    premiumFlow.value = BillingState.PremiumState.Error(NetworkFailure.Forbidden.ForbiddenGeneric)
                    skuFlow.value = BillingState.SkuState.Done
                    return@launch
                }
            }
            when (val skuListResult = getSkusFromGoogle(billingClient, skuParams)) {
                is OperationResult.Success -> {
                    val skuList = skuListResult.value
                    // A null or empty list is reported as Forbidden rather than as a server error,
                    // and the list is logged.
                    if (skuList.isNullOrEmpty()) {
                        GeoLogger.logDebug(
                            "BillingBaseViewModel",
                            "Received SKU list back from Google but list is null or empty.\nSku List: $skuList"
                        )

                        premiumFlow.value = BillingState.PremiumState.Error(NetworkFailure.Forbidden.ForbiddenGeneric)
                        skuFlow.value = BillingState.SkuState.Done
                        return@launch
                    } else if (skuParams == BillingRepository.introSkuParams && skuList.size < 2) {
                        // There should be 2 SkuDetails objects (monthly and annual) in [skuList]
                        GeoLogger.logDebug(
                            "BillingBaseViewModel",
                            "Received normal (intro monthly/annual) SKU list back from Google but list does not contain both skus.\nSku List: $skuList"
                        )

                        // A minimum of two SKUs is enforced only for introSkuParams: with those
                        // params a list of one SKU lands here as ServerError, while two or more
                        // reach Loaded; other params accept any non-empty list.
                        premiumFlow.value = BillingState.PremiumState.Error(NetworkFailure.ServerError)
                        skuFlow.value = BillingState.SkuState.Done
                        return@launch
                    } else {
                        // Premium state is reset to Idle along with the loaded list, so an error
                        // left from an earlier attempt is cleared.
                        premiumFlow.value = BillingState.PremiumState.Idle
                        skuFlow.value = BillingState.SkuState.Loaded(skuList)
                        return@launch
                    }
                }
                is OperationResult.Failure -> {
                    // The repository's own failure is passed through unchanged, so observers see
                    // its actual cause.
                    premiumFlow.value = BillingState.PremiumState.Error(skuListResult.error)
                    skuFlow.value = BillingState.SkuState.Done
                    return@launch
                }
            }
        }
    }

    /**
     * The user parameter shadows the constructor's user, so only the passed profile is changed.
     * The membership is set locally and in analytics right away, while the purchase token, sku and
     * order id are handed to the queued worker.
     */
    fun grantPremium(user: UserProfile, purchase: Purchase) {
        user.membershipTypeId = MembershipType.PREMIUM.code
        FirebaseAnalytics.getInstance(GeoApplication.instance).setMemberLevelProperty(MembershipType.PREMIUM.code)
        GrantMembershipWorker.enqueue(purchase.purchaseToken, purchase.sku, purchase.orderId)
    }

    fun onConnectionInterrupted() {
        GeoLogger.logDebug(
            "BillingBaseViewModel",
            "Billing client connection interrupted - Not necessarily a bad thing, would like to log frequency.."
        )
        // Only the premium state changes; a loaded SKU list stays in place.
        premiumFlow.value = BillingState.PremiumState.Disconnected
    }

    fun onSetupFailed(billingResult: BillingResult) {
        // Set the premium flow to an Error state of server error
        GeoLogger.logDebug(
            "BillingBaseViewModel",
            "Billing client failed to connect.\nBilling Result message: ${billingResult.getDebugMessage()}\nBilling Result code: ${billingResult.getResponseCode()}"
        )
        // Setup failure becomes ServerError, with the result message and code logged; skuFlow
        // keeps its current value.
        premiumFlow.value = BillingState.PremiumState.Error(NetworkFailure.ServerError)
    }

    fun onPurchaseResult(
        billingResult: BillingResult,
        purchaseList: List<Purchase>,
        isRestore: Boolean,
        onSuccessfulPurchase: (Purchase, Boolean) -> Unit
    ) {
        // Maps the billing response code to a premium state; only the final fallback also ends SKU
        // loading.
        when (billingResult.getResponseCode()) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchaseList.isNotEmpty()) {
                    // Only the first purchase is handed on; any further entries in the list are
                    // ignored.
                    onSuccessfulPurchase(purchaseList[0], isRestore)
                } else {
                    // Go to an error state in premium flow if the purchase list is empty
                    GeoLogger.logDebug(
                        "BillingBaseViewModel",
                        "Purchase was successful but purchase list returned from the purchase flow was empty.\nPurchase list: $purchaseList\nBilling Result Message: ${billingResult.getDebugMessage()}\nBilling Result code: ${billingResult.getResponseCode()}"
                    )
                    premiumFlow.value = BillingState.PremiumState.Error(NetworkFailure.ServerError)
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                // A cancel returns to Idle without logging anything.
                premiumFlow.value = BillingState.PremiumState.Idle
            }
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, BillingClient.BillingResponseCode.ERROR,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                // These known billing errors are logged but leave the premium state Idle, not
                // Error, and the SKU list stays as it was.
                GeoLogger.logDebug(
                    "BillingBaseViewModel",
                    "Google Play Billing Client error when trying to purchase a SKU:\nBilling result message: ${billingResult.getDebugMessage()}\nBilling result code: ${billingResult.getResponseCode()}"
                )
                premiumFlow.value = BillingState.PremiumState.Idle
            }
            else -> {
                // There is no trivial way to recover from any other code, so go to an error state
                GeoLogger.logDebug(
                    "BillingBaseViewModel",
                    "Google Play Billing Client error when trying to purchase a SKU:\nUnrecognized response code: ${billingResult.getResponseCode()}"
                )
                // Any response code not listed above ends both flows: premium in ServerError and
                // SKU loading in Done.
                premiumFlow.value = BillingState.PremiumState.Error(NetworkFailure.ServerError)
                skuFlow.value = BillingState.SkuState.Done
                return
            }
        }
    }

    fun onForbidden() {
        // Sets the same Forbidden error and Done state as the AlreadyPremium branch of
        // requestSKUsFromGoogle, for callers outside that flow.
        premiumFlow.value = BillingState.PremiumState.Error(NetworkFailure.Forbidden.ForbiddenGeneric)
        skuFlow.value = BillingState.SkuState.Done
    }

    companion object
}
