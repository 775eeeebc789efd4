/*
 * Supplies a PaymentsApi through ApiModule.createPaymentsApi, fed a GeoClient from clientProvider
 * on each get. It has the same shape as OAuthApiFactory and differs only in the module method it
 * calls.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.payments.PaymentsApi;

public final class PaymentsApiFactory implements Factory<PaymentsApi> {
  private final ApiModule module;

  /**
   * Resolved on every get call.
   */
  private final Provider<GeoClient> clientProvider;

  private PaymentsApiFactory(ApiModule module, Provider<GeoClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public PaymentsApi get() {
    return providePaymentsApi(module, clientProvider.get());
  }

  public static PaymentsApiFactory create(ApiModule module, Provider<GeoClient> clientProvider) {
    return new PaymentsApiFactory(module, clientProvider);
  }

  public static PaymentsApi providePaymentsApi(ApiModule instance, GeoClient client) {
    // checkNotNullFromProvides makes a null PaymentsApi fail with NullPointerException instead of
    // being injected.
    return Preconditions.checkNotNullFromProvides(instance.createPaymentsApi(client));
  }
}
