package com.pridetix.geocaching.intro.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> workerProvidersMap;

  public ViewModelFactoryProvider(
          Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> workerProvidersMap) {
    this.workerProvidersMap = workerProvidersMap;
  }

  public static Factory<ViewModelFactory> create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> workerProvidersMap) {
    return new ViewModelFactoryProvider(workerProvidersMap);
  }

  @Override
  public ViewModelFactory get() {
    // Unlike the module-backed factories, there is no null check. The map is fetched on each call
    // and a new ViewModelFactory wraps it every time.
    ViewModelFactory viewModelFactory = new ViewModelFactory(workerProvidersMap.get());
    return viewModelFactory;
  }
}
