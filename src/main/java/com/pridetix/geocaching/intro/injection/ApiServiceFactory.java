/*
 * Hands Dagger a PushEventsHolder built by the ApiModule's createAwardNotificationState method,
 * called anew on every get with no other inputs.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Factory<PushEventsHolder> {
  private final ApiModule module;

  private ApiServiceFactory(ApiModule module) {
    this.module = module;
  }

  public static ApiServiceFactory create(ApiModule module) {
    return new ApiServiceFactory(module);
  }

  /**
   * Rejects a null holder with NullPointerException before it reaches any injection site.
   */
  public static PushEventsHolder provideApiService(ApiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createAwardNotificationState());
  }

  @Override
  public PushEventsHolder get() {
    return provideApiService(module);
  }
}
