/*
 * Keeps the upsell screen's state in three StateFlows, each backed by a private mutable flow that
 * only this class writes. Callers set the latest purchase request and the chosen product directly.
 * The navigation state changes only when the billing base class reports a successful purchase, and
 * then it becomes Navigating.
 */
package app.billing

import app.remoteconfig.RemoteConfigDebugPrefs
import app.upsell.UpsellState.UpsellNavigationState
import app.upsell.UpsellState.UpsellRequestState
import app.upsell.UpsellState.UpsellSkuState
import com.android.billingclient.api.Purchase
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.billing.BillingRepository
import com.pridetix.geocaching.intro.billing.BillingViewModel
import com.pridetix.geocaching.intro.model.CurrentUser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PremiumUpsellViewModel(
    val user: CurrentUser,
    billingRepository: BillingRepository,
    val analyticsRepo: AnalyticsRepo,
    remoteConfigPrefs: RemoteConfigDebugPrefs
) : BillingViewModel(user, billingRepository) {
    // Latest purchase request
    private val _purchaseRequest = MutableStateFlow<UpsellRequestState>(UpsellRequestState.Idle)
    val purchaseRequest: StateFlow<UpsellRequestState> = _purchaseRequest

    // Purchase flow status; becomes Navigating once a purchase succeeds
    private val _purchaseState = MutableStateFlow<UpsellNavigationState>(UpsellNavigationState.Idle)
    val purchaseState: StateFlow<UpsellNavigationState> = _purchaseState

    /**
     * Starts as Idle until setSelectedProduct is called, so collectors must handle there being no
     * product yet.
     */
    private val _selectedProduct = MutableStateFlow<UpsellSkuState>(UpsellSkuState.Idle)
    val selectedProduct: StateFlow<UpsellSkuState> = _selectedProduct

    fun setPurchaseRequest(purchaseRequest: UpsellRequestState) {
        _purchaseRequest.value = purchaseRequest
    }

    fun setSelectedProduct(selectedProduct: UpsellSkuState) {
        _selectedProduct.value = selectedProduct
    }

    /**
     * The grant call runs before the state is set, so a collector reacting to Navigating does so
     * after grantPremiumMembership has returned; isUpgrade does not change the outcome here.
     */
    override fun onPurchaseSuccess(purchase: Purchase, isUpgrade: Boolean) {
        grantPremiumMembership(user, purchase)
        _purchaseState.value = UpsellNavigationState.Navigating
    }
}
