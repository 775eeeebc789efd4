/*
 * Produces a BillingRepository for Dagger from a PaymentsApi and an AnalyticsRepo, each taken from
 * its own provider. get resolves both and defers to the static provideBillingRepository. That
 * method passes them to AppModule.provideBillingRepository and null-checks the result, so
 * generated components and this factory share one path for building the repository.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.billing.BillingRepository;
import com.pridetix.geocaching.intro.network.api.payments.PaymentsApi;

public final class BillingRepositoryFactory implements Factory<BillingRepository> {
  private final AppModule appModule;

  private final Provider<PaymentsApi> paymentsProvider;

  private final Provider<AnalyticsRepo> analyticsProvider;

  private BillingRepositoryFactory(AppModule appModule, Provider<PaymentsApi> paymentsProvider,
      Provider<AnalyticsRepo> analyticsProvider) {
    this.appModule = appModule;
    this.paymentsProvider = paymentsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static BillingRepositoryFactory create(AppModule appModule,
      Provider<PaymentsApi> paymentsProvider, Provider<AnalyticsRepo> analyticsProvider) {
    return new BillingRepositoryFactory(appModule, paymentsProvider, analyticsProvider);
  }

  public static BillingRepository provideBillingRepository(AppModule instance,
      PaymentsApi paymentApi, AnalyticsRepo analyticsRepo) {
    return Preconditions.checkNotNullFromProvides(instance.provideBillingRepository(paymentApi, analyticsRepo));
  }

  @Override
  public BillingRepository get() {
    // Java evaluates arguments left to right, so the PaymentsApi is resolved before the
    // AnalyticsRepo on each call. Nothing is cached between calls.
    return provideBillingRepository(appModule, paymentsProvider.get(), analyticsProvider.get());
  }
}
