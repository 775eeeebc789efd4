/*
 * Handles the outcome of a premium purchase made from the upsell screen, and sends that screen's
 * analytics events. On a successful purchase it processes the purchase with the searcher and user.
 * It then sets the navigation state to either a navigation or a finish, depending on a feature
 * flag. Navigation state lives in one state flow that starts Idle and is exposed to observers as a
 * read-only flow. SKU detail parameters are built once per instance.
 */
package com.pridetix.geocaching.intro.premium.upsell;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlag;
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlagStore;
import com.pridetix.geocaching.intro.analytics.localytics.LocalyticsUtil;
import com.pridetix.geocaching.intro.billing.BillingBaseViewModel;
import com.pridetix.geocaching.intro.billing.BillingRepository;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.upsell.UpsellState;
import com.pridetix.geocaching.intro.util.UpsellAnalyticsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * @param bigQueryUtil used for BigQuery event tagging
 */
public final class PremiumUpsellVM extends BillingBaseViewModel implements BillingRepository {
  public static final Companion Companion = new Companion();

  private final User user;
  private final GeocacheSearcher geocacheSearcher;
  private final BigQueryUtil bigQueryUtil;

  public PremiumUpsellVM(User user,
      GeocacheSearcher geocacheSearcher,
      BigQueryUtil bigQueryUtil
  ) {
    super(user);
    this.user = user;
    this.geocacheSearcher = geocacheSearcher;
    this.bigQueryUtil = bigQueryUtil;
  }

  /**
   * Starts Idle, and each write replaces the value, so observers see only the latest Navigation
   * set by onSuccessfulPurchase or goToMap.
   */
  private final MutableStateFlow<UpsellState.Navigation> _navigationState = StateFlowKt.MutableStateFlow(UpsellState.Navigation.Idle.INSTANCE);

  /**
   * The purchase is processed before the navigation state changes. For example, with the flag on
   * and isNewUpsell true, the state becomes Navigating with a direction built from "New Upsell
   * Screen". With the flag off, it becomes Finish whatever isNewUpsell is.
   */
  @Override public void onSuccessfulPurchase(Purchase purchase, boolean isNewUpsell) {
    processPurchase(geocacheSearcher, user, purchase);
    _navigationState.setValue(FeatureFlagStore.INSTANCE.isFeatureFlagOn(FeatureFlag.SHOW_BENEFITS_AFTER_UPGRADE)
        ? new UpsellState.Navigation.Navigating(PremiumUpsellFragmentDirections.Companion.fromSourceScreen(isNewUpsell ? "New Upsell Screen" : "Upsell Screen"))
        : UpsellState.Navigation.Finish.INSTANCE);
  }

  /**
   * Sends the upsell click event to BigQuery, with the parsed event data when given
   */
  public final void sendCommonAnalyticsEvents(String eventDataCsv) {
    if (eventDataCsv != null) {
      bigQueryUtil.tagEvent("Upsell Click", "Premium", LocalyticsUtil.EventData.deserialize(eventDataCsv));
    } else {
      bigQueryUtil.tagEvent("Upsell Click", "Premium");
    }
  }

  /**
   * Sign-up cohort events use the caller's source screen, but premium cohort events always use the
   * "New Upsell Screen" label.
   */
  public final void sendNewUpsellBigQueryEvents(String sourceScreen) {
    UpsellAnalyticsKt.sendUpsellSignUpTestCohortEvents(bigQueryUtil, sourceScreen);
    UpsellAnalyticsKt.sendUpsellPremiumTestCohortEvents(bigQueryUtil, "New Upsell Screen");
  }

  /**
   * Built during construction, so getSkuDetailParams returns the same object on every call.
   */
  private final SkuDetailsParams skuDetailParams = BillingRepository.Companion.buildSkuDetailParams();

  @Override public SkuDetailsParams getSkuDetailParams() {
    return skuDetailParams;
  }

  /**
   * Returns the backing flow typed as StateFlow, so callers are given no setter.
   */
  public final StateFlow<UpsellState.Navigation> getNavigationState() {
    return _navigationState;
  }

  public final void goToMap() {
    _navigationState.setValue(UpsellState.Navigation.GoToMap.INSTANCE);
  }

  public static final class Companion {
    private Companion() {}
  }
}
