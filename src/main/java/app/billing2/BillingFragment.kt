package app.billing2

import androidx.fragment.app.FragmentActivity
import app.fragment.base.BaseViewModelFragment
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.b_2
import com.android.billingclient.api.f_2
import com.android.billingclient.api.g_2
import com.android.billingclient.api.h_2
import com.android.billingclient.api.k_2
import com.android.billingclient.api.l_2
import com.android.billingclient.api.p_2
import com.pridetix.geocaching.intro.billing.BillingViewModel
import com.pridetix.geocaching.intro.model.UserProfile
import kotlin.reflect.KClass

abstract class BillingFragment<VM : BillingViewModel>(vmClass: KClass<VM>) :
    BaseViewModelFragment<VM>(vmClass), p_2 {

    /**
     * Passed through to the view model with every purchase update; subclasses override it.
     */
    open val isRestoring: Boolean = false
    /**
     * When false, onStart skips passing the listener to the client.
     */
    open val isObserveBilling: Boolean = true

    /**
     * Built on first access, with this fragment receiving purchase updates.
     */
    val billingClient by lazy { buildBillingClient() }
    private val purchaseListener by lazy { createListener() }

    /**
     * A null purchase list becomes an empty list, so the view model always gets a list.
     */
    override fun G(billingResult: h_2, purchases: MutableList<Purchase>?) {
        viewModel.onPurchasesUpdated(billingResult, purchases ?: listOf(), isRestoring) { purchase, isRestoring ->
            handlePurchase(purchase, isRestoring)
        }
    }

    private fun handlePurchase(purchase: Purchase, isRestoring: Boolean) {
        viewModel.onPurchaseSuccess(purchase, isRestoring)
    }

    private fun buildBillingClient(): b_2 {
        return b_2.c(requireContext())
            .c(this)
            .b(
                k_2.c()
                    .b()
                    .a()
            ).a()
    }

    private fun createListener(): PurchaseListener {
        return PurchaseListener(this)
    }

    class PurchaseListener(private val fragment: BillingFragment<*>) : f_2 {
        override fun b(billingResult: h_2) {
            // Code 0 is the Play Billing OK response; any other code is reported as a connection
            // failure.
            when (billingResult.b()) {
                0 -> {
                    if (fragment.isObserveBilling)
                        // Checks for pending purchases only when observing; otherwise shows an
                        // error.
                        fragment.viewModel.checkGoogleForPendingPurchase(fragment.billingClient)
                    else fragment.viewModel.showError()
                }
                else -> {
                    fragment.viewModel.onClientConnectionFailed(billingResult)
                }
            }
        }

        override fun c() {
            // The view model decides whether to retry; the retry passes this same listener again.
            fragment.viewModel.onClientConnectionInterrupted {
                registerListener(fragment, this@PurchaseListener)
            }
        }

        private fun registerListener(
            fragment: BillingFragment<*>,
            listener: PurchaseListener
        ) {
            fragment.billingClient.f(listener)
        }
    }

    protected fun launchPurchaseFlow(
        parentActivity: FragmentActivity,
        productDetails: l_2,
        offerToken: String,
        user: UserProfile
    ): h_2 = billingClient.b(
        parentActivity, g_2.a()
            .b(user.userId)
            .c(
                listOf(
                    g_2.b_2.a()
                        .c(productDetails)
                        .b(offerToken)
                        .a()
                )
            )
            .a()
    )

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; the client must not be used afterwards.
        billingClient.a()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the listener is passed to f each time the fragment becomes
        // visible.
        if (isObserveBilling) billingClient.f(purchaseListener)
    }
}
