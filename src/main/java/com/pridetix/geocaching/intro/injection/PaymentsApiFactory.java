package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.network.GeoClient;
import com.pridetix.geocaching.intro.network.api.payments.PaymentsApi;

/**
 * Supplies PaymentsApi, which ApiModule.createPaymentsApi creates from a GeoClient.
 */
public final class PaymentsApiFactory implements d_2<PaymentsApi> {
  private final ApiModule module;

  private final h_2<GeoClient> clientProvider;

  private PaymentsApiFactory(ApiModule module, h_2<GeoClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public PaymentsApi get() {
    // The GeoClient is fetched on each get rather than at construction.
    return providePaymentsApi(module, clientProvider.get());
  }

  public static PaymentsApiFactory create(ApiModule module, h_2<GeoClient> clientProvider) {
    return new PaymentsApiFactory(module, clientProvider);
  }

  /**
   * Static form for callers that already hold a GeoClient.
   */
  public static PaymentsApi providePaymentsApi(ApiModule instance, GeoClient client) {
    return g_2.d(instance.createPaymentsApi(client));
  }
}
