/*
 * Connects a BillingClient to a BillingViewModel and hands every billing event to the view model.
 * The client is created lazily with this fragment as its purchase listener. Purchase updates
 * therefore reach onPurchasesUpdated and then the view model, which can call back into
 * handlePurchase. In onStart, PurchaseListener opens the connection. After setup it either checks
 * for pending purchases or reports the failure. After a disconnect, the view model decides when to
 * reconnect. Subclasses call launchPurchaseFlow, and onDestroy ends the connection.
 */
package app.billing2

import androidx.fragment.app.FragmentActivity
import app.fragment.base.BaseViewModelFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.setProductDetailsParamsList
import com.pridetix.geocaching.intro.billing.BillingViewModel
import com.pridetix.geocaching.intro.model.UserProfile
import kotlin.reflect.KClass

abstract class BillingFragment<VM : BillingViewModel>(vmClass: KClass<VM>) :
    BaseViewModelFragment<VM>(vmClass), PurchasesUpdatedListener {

    /**
     * Sent as the isRestoring flag with each purchase update; it stays false unless a subclass
     * overrides it.
     */
    open val isRestoring: Boolean = false
    /**
     * Decides whether onStart connects at all, and whether a successful setup checks for pending
     * purchases or calls showError.
     */
    open val isObserveBilling: Boolean = true

    /**
     * Created on first access, so the fragment must be attached by then; requireContext throws
     * otherwise.
     */
    val billingClient by lazy { buildBillingClient() }
    private val purchaseListener by lazy { createListener() }

    /**
     * A null purchase list becomes an empty one. The view model decides when to call the lambda,
     * which passes a purchase on to handlePurchase.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        viewModel.onPurchasesUpdated(billingResult, purchases ?: listOf(), isRestoring) { purchase, isRestoring ->
            handlePurchase(purchase, isRestoring)
        }
    }

    private fun handlePurchase(purchase: Purchase, isRestoring: Boolean) {
        viewModel.onPurchaseSuccess(purchase, isRestoring)
    }

    private fun buildBillingClient(): BillingClient {
        return BillingClient.newBuilder(requireContext())
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    private fun createListener(): PurchaseListener {
        return PurchaseListener(this)
    }

    /**
     * Keeps the fragment so that connection callbacks can reach its client and its view model.
     */
    class PurchaseListener(private val fragment: BillingFragment<*>) : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            when (billingResult.responseCode) {
                // 0 is BillingClient's OK response code; every other code counts as a failed
                // connection.
                0 -> {
                    if (fragment.isObserveBilling)
                        fragment.viewModel.checkGoogleForPendingPurchase(fragment.billingClient)
                    else fragment.viewModel.showError()
                }
                else -> {
                    fragment.viewModel.onClientConnectionFailed(billingResult)
                }
            }
        }

        /**
         * The view model gets a reconnect action that restarts the connection with this same
         * listener.
         */
        override fun onBillingServiceDisconnected() {
            fragment.viewModel.onClientConnectionInterrupted {
                registerListener(fragment, this@PurchaseListener)
            }
        }

        private fun registerListener(
            fragment: BillingFragment<*>,
            listener: PurchaseListener
        ) {
            fragment.billingClient.startConnection(listener)
        }
    }

    protected fun launchPurchaseFlow(
        parentActivity: FragmentActivity,
        productDetails: ProductDetails,
        offerToken: String,
        user: UserProfile
    ): BillingResult = billingClient.launchBillingFlow(
        parentActivity, BillingFlowParams.newBuilder()
            .setObfuscatedAccountId(user.userId)
            .setProductDetailsParamsList(
                listOf(
                    ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .build()
    )

    /**
     * Because billingClient is lazy, this call builds a client first if none existed yet.
     */
    override fun onDestroy() {
        super.onDestroy()
        billingClient.endConnection()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the listener is passed to startConnection each time the fragment becomes
        // visible.
        if (isObserveBilling) billingClient.startConnection(purchaseListener)
    }
}
