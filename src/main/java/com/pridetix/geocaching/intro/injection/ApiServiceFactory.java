package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

/**
 * Supplies PushEventsHolder by calling ApiModule.createAwardNotificationState. Nothing is cached,
 * so each get() calls it again.
 */
public final class ApiServiceFactory implements d_2<PushEventsHolder> {
  private final ApiModule module;

  private ApiServiceFactory(ApiModule module) {
    this.module = module;
  }

  public static ApiServiceFactory create(ApiModule module) {
    return new ApiServiceFactory(module);
  }

  public static PushEventsHolder provideApiService(ApiModule instance) {
    return g_2.d(instance.createAwardNotificationState());
  }

  @Override
  public PushEventsHolder get() {
    return provideApiService(module);
  }
}
