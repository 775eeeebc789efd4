/*
 * Builds a LocationMonitor from a Context through AppModule.provideLocationMonitor; get resolves
 * the Context and calls the static provide, which code already holding a Context may call
 * directly.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.location.LocationMonitor;

public final class LocationMonitorFactory implements Factory<LocationMonitor> {
  private final AppModule module;
  /**
   * Queried once per get call; this factory never keeps the resolved Context.
   */
  private final Provider<Context> context;

  private LocationMonitorFactory(AppModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  public static LocationMonitorFactory create(AppModule module, Provider<Context> context) {
    return new LocationMonitorFactory(module, context);
  }

  public static LocationMonitor provide(AppModule module, Context context) {
    return Preconditions.d(module.provideLocationMonitor(context));
  }

  @Override public LocationMonitor get() {
    return provide(module, context.get());
  }
}
