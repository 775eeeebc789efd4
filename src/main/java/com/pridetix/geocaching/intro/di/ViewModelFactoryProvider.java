/*
 * Supplies a ViewModelFactory built around the map from ViewModel class to Provider<ViewModel>.
 */
package com.pridetix.geocaching.intro.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
  /**
   * The map sits behind a Provider and is fetched only in get(), so each new ViewModelFactory
   * receives whatever map the provider returns at that moment.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersMap;

  public ViewModelFactoryProvider(
          Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersMap) {
    this.viewModelProvidersMap = viewModelProvidersMap;
  }

  public static Factory<ViewModelFactory> create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersMap) {
    return new ViewModelFactoryProvider(viewModelProvidersMap);
  }

  @Override
  public ViewModelFactory get() {
    // A constructor call cannot yield null, so unlike the module-backed factories this one needs
    // no checkNotNull.
    return new ViewModelFactory(viewModelProvidersMap.get());
  }
}
