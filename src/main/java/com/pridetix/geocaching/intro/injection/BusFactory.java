/*
 * Supplies an Otto Bus from AppModule.provideOttoBus; it has no dependencies, so get only forwards
 * the module to provideBus.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.squareup.otto.Bus;

public final class BusFactory implements Factory<Bus> {
  private final AppModule module;

  private BusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    return provideBus(module);
  }

  public static BusFactory create(AppModule module) {
    return new BusFactory(module);
  }

  public static Bus provideBus(AppModule instance) {
    // Throws NullPointerException if provideOttoBus returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideOttoBus());
  }
}
