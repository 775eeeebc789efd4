package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.billing.BillingRepository;
import com.pridetix.geocaching.intro.network.api.payments.PaymentsApi;

/**
 * Builds BillingRepository from a PaymentsApi and an AnalyticsRepo, the same AnalyticsRepo type
 * LocationTrackerFactory takes.
 */
public final class BillingRepositoryFactory implements d_2<BillingRepository> {
  private final AppModule appModule;

  private final h_2<PaymentsApi> paymentsProvider;

  private final h_2<AnalyticsRepo> analyticsProvider;

  private BillingRepositoryFactory(AppModule appModule, h_2<PaymentsApi> paymentsProvider,
      h_2<AnalyticsRepo> analyticsProvider) {
    this.appModule = appModule;
    this.paymentsProvider = paymentsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static BillingRepositoryFactory create(AppModule appModule,
      h_2<PaymentsApi> paymentsProvider, h_2<AnalyticsRepo> analyticsProvider) {
    return new BillingRepositoryFactory(appModule, paymentsProvider, analyticsProvider);
  }

  /**
   * Order follows AppModule.provideBillingRepository: payments API first, then analytics. The
   * types differ, so a swap fails to compile.
   */
  public static BillingRepository provideBillingRepository(AppModule instance,
      PaymentsApi paymentApi, AnalyticsRepo analyticsRepo) {
    return g_2.d(instance.provideBillingRepository(paymentApi, analyticsRepo));
  }

  @Override
  public BillingRepository get() {
    // Both providers are queried on every call, payments first.
    return provideBillingRepository(appModule, paymentsProvider.get(), analyticsProvider.get());
  }
}
