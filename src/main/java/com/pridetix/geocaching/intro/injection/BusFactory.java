package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

import com.squareup.otto.Bus;

/**
 * Supplies the Otto Bus from AppModule. It needs no input beyond the module.
 */
public final class BusFactory implements d_2<Bus> {
  private final AppModule module;

  private BusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    // Every call delegates to the module.
    return provideBus(module);
  }

  public static BusFactory create(AppModule module) {
    return new BusFactory(module);
  }

  public static Bus provideBus(AppModule instance) {
    return g_2.d(instance.provideOttoBus());
  }
}
