/*
 * Builds a LocationFlow from a Context via AppModule.provideLocationFlow; get resolves the Context
 * provider and delegates to the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.location.LocationFlow;

public final class LocationFlowFactory implements Factory<LocationFlow> {
  private final AppModule module;
  private final Provider<Context> context;

  private LocationFlowFactory(AppModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  public static LocationFlowFactory create(AppModule module, Provider<Context> context) {
    return new LocationFlowFactory(module, context);
  }

  public static LocationFlow provide(AppModule module, Context context) {
    return Preconditions.d(module.provideLocationFlow(context));
  }

  @Override public LocationFlow get() {
    // The module method runs again on each call; this factory keeps no LocationFlow between calls.
    return provide(module, context.get());
  }
}
