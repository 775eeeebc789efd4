/*
 * Supplies an ItemsStateHolder from AppModule.provideSettings, which takes no arguments, each time
 * get is called.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.state.ItemsStateHolder;

public final class SettingsFactory implements Factory<ItemsStateHolder> {
  private final AppModule component;

  private SettingsFactory(AppModule component) {
    this.component = component;
  }

  public static SettingsFactory create(AppModule component) {
    return new SettingsFactory(component);
  }

  /**
   * NullPointerException is thrown if the module hands back null, so dependents never receive a
   * null holder from this path.
   */
  public static ItemsStateHolder provideSettings(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettings());
  }

  @Override
  public ItemsStateHolder get() {
    return provideSettings(component);
  }
}
