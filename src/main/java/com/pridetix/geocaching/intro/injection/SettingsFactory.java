package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;

import app.state.ItemsStateHolder;

/**
 * Supplies ItemsStateHolder through AppModule.provideSettings. Nothing is stored in this class, so
 * every get() repeats the module call.
 */
public final class SettingsFactory implements d_2<ItemsStateHolder> {
  private final AppModule component;

  private SettingsFactory(AppModule component) {
    this.component = component;
  }

  public static SettingsFactory create(AppModule component) {
    return new SettingsFactory(component);
  }

  public static ItemsStateHolder provideSettings(AppModule instance) {
    return g_2.d(instance.provideSettings());
  }

  @Override
  public ItemsStateHolder get() {
    return provideSettings(component);
  }
}
