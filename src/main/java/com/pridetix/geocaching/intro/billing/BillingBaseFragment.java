/*
 * Connects this fragment to Google Play Billing and passes billing events to its view model. The
 * client and its connection listener are both built lazily, on first use. onStart opens the
 * connection. The listener then asks the view model to query SKUs or reports a failed setup, and
 * onDestroy closes the connection. Purchase results arrive through onPurchasesUpdated, while
 * subclasses start a purchase with launchPurchaseFlow.
 */
package com.pridetix.geocaching.intro.billing;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import ktor.membership.PaymentsApi;
import com.pridetix.geocaching.intro.base.BaseFragmentInjected;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.KClass;

/**
 * Fragment that owns the Play Billing client and forwards its callbacks to the view model.
 */
public abstract class BillingBaseFragment<VM extends BillingBaseViewModel> extends BaseFragmentInjected<VM>
        implements PaymentsApi, PurchasesUpdatedListener {

    public static final Companion Companion = new Companion();

    private boolean canMakePurchase;
    /**
     * Set to true in the constructor. It gates both the connection in onStart and the SKU query
     * after a successful setup.
     */
    private final boolean isNewUpsell;

    private final Lazy<BillingClient> billingClient;

    private final Lazy<BillingClientStateListener> billingClientStateListener;

    public BillingBaseFragment(KClass<VM> vmClass) {
        super(vmClass);
        isNewUpsell = true;
        // Built on the first call to getBillingClient rather than at construction, because
        // requireContext throws until the fragment is attached. This fragment is registered as the
        // listener that receives purchase updates.
        billingClient = LazyKt.lazy(() -> BillingClient.newBuilder(requireContext())
                .setListener(this)
                .enablePendingPurchases()
                .build());
        billingClientStateListener = LazyKt.lazy(() -> new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any response code other than OK counts as a failed setup, so the view model is
                // told and no SKU query runs.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    getViewModel().onClientFailedToConnect(billingResult);
                } else if (isNewUpsell()) {
                    getViewModel().querySkus(getBillingClient(), getViewModel().getSkuDetailParams());
                } else {
                    getViewModel().onUserNotEligibleForPurchase();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Passing this same listener means a later successful reconnect runs the OK branch
                // again and queries the SKUs afresh.
                getViewModel().onClientConnectionInterrupted();
                // Reconnect right away
                getBillingClient().startConnection(this);
            }
        });
    }

    public boolean isNewUpsell() {
        return isNewUpsell;
    }

    public boolean getCanMakePurchase() {
        return canMakePurchase;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection that onStart opened.
        getBillingClient().endConnection();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isNewUpsell()) {
            // The connection is asynchronous: its outcome reaches the lazily built state listener,
            // not this method.
            getBillingClient().startConnection(getBillingClientStateListener());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        // Play may pass a null list, which is replaced here by an empty one so the view model
        // always gets a list. The lambda lets the view model route each purchase and its second
        // argument back to handlePurchase, returning Unit as the Kotlin function type requires.
        getViewModel().onPurchaseFlowFinished(billingResult,
                purchaseList == null ? CollectionsKt.<Purchase>emptyList() : purchaseList,
                getCanMakePurchase(),
                (purchase, verify) -> {
                    getViewModel().handlePurchase(purchase, verify);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Opens the Play purchase screen for one SKU over the given activity. The returned result only
     * tells whether the flow launched; the purchase outcome comes later through
     * onPurchasesUpdated.
     */
    protected final BillingResult launchPurchaseFlow(FragmentActivity parentActivity, SkuDetails sku) {
        return getBillingClient().launchBillingFlow(parentActivity,
                BillingFlowParams.newBuilder().setSkuDetails(sku).build());
    }

    private BillingClientStateListener getBillingClientStateListener() {
        return billingClientStateListener.getValue();
    }

    public final BillingClient getBillingClient() {
        return billingClient.getValue();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
