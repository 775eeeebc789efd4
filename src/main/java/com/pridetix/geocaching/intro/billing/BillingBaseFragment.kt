/*
 * Base fragment that owns a Play Billing client, connects it on start and forwards setup,
 * disconnect and purchase events to its BillingViewModel. The client is built lazily with this
 * fragment as its purchases listener. onStart connects only when isConnectOnStart is true. On an
 * OK setup, the listener calls onBillingClientConnected or onSetupFinished; on any other result it
 * calls onBillingSetupFailed. Subclasses start purchases with launchPurchaseFlow, and the outcomes
 * come back through onPurchasesUpdated.
 */
package com.pridetix.geocaching.intro.billing

import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.pridetix.geocaching.intro.model.ProfileDateFormat
import viewmodel.ViewModelFragment
import kotlin.reflect.KClass

abstract class BillingBaseFragment<VM : BillingViewModel>(vmClass: KClass<VM>) : ViewModelFragment<VM>(
    vmClass
), PurchasesUpdatedListener {

    /**
     * This is the backing value for the default isSubscriptionFlow getter; a subclass can override
     * the property instead.
     */
    private var subscriptionFlow = false

    /**
     * When this is false, onStart skips connecting, and a successful setup reports onSetupFinished
     * rather than handing over the client.
     */
    open val isConnectOnStart = true
    open val isSubscriptionFlow: Boolean
        get() = subscriptionFlow

    /**
     * The client is built lazily, so the first access needs the fragment attached, because
     * requireContext throws otherwise.
     */
    val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(requireContext())
            .setListener(this).b().build()
    }

    private val billingClientStateListener by lazy {
        object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only an OK response counts as connected; every other response code is passed to
                // onBillingSetupFailed.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    //successfully connected
                    if (isConnectOnStart) {
                        viewModel.onBillingClientConnected(billingClient)
                    } else {
                        viewModel.onSetupFinished()
                    }
                } else {
                    viewModel.onBillingSetupFailed(billingResult)
                }
            }

            override fun onBillingServiceDisconnected() {
                // The view model receives a reconnect action that restarts the connection with
                // this same listener, and the view model decides when it runs.
                viewModel.onBillingServiceDisconnected {
                    billingClient.startConnection(this)
                }
            }
        }
    }

    /**
     * @param productDetails details of the product to buy
     * @param parentActivity activity that launches the billing flow
     * @param offerToken token of the product offer to buy
     * @param user the user to sell product to
     */
    protected fun launchPurchaseFlow(
        parentActivity: FragmentActivity,
        productDetails: ProductDetails,
        offerToken: String, user: ProfileDateFormat
    ) : BillingResult {

        // Each flow bills one product with the chosen offer token.
        val productDetailsParamsList =
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .b(user.accountId())
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // This returns only the launch result; the purchase outcome arrives later in
        // onPurchasesUpdated.
        val billingResult = billingClient.launchBillingFlow(parentActivity, billingFlowParams)
        return billingResult

    }


    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        // A null purchase list is replaced by an empty one, and each purchase the view model
        // passes back is forwarded to processPurchase with its restored flag.
        viewModel.handlePurchasesUpdated(billingResult, list ?: emptyList(), isSubscriptionFlow){ purchase, isRestored ->
            viewModel.processPurchase(purchase, isRestored)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        billingClient.a()
    }

    override fun onStart() {
        super.onStart()
        if (isConnectOnStart) {
            // This runs on every onStart and uses the lazily created client and listener.
            billingClient.startConnection(billingClientStateListener)
        }
    }
}
