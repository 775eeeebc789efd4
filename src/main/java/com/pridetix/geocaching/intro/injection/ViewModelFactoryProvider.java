package com.pridetix.geocaching.intro.injection;

import androidx.lifecycle.ViewModel;

import com.pridetix.geocaching.intro.di.ViewModelFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Map;

/**
 * Supplies ViewModelFactory from a map keyed by ViewModel class. Unlike its sibling factories,
 * it does not go through a module method.
 */
public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMapProvider;

  private ViewModelFactoryProvider(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMapProvider) {
    this.providerMapProvider = providerMapProvider;
  }

  @Override
  public ViewModelFactory get() {
    return provideViewModelFactory(providerMapProvider.get());
  }

  public static ViewModelFactoryProvider create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMapProvider) {
    return new ViewModelFactoryProvider(providerMapProvider);
  }

  public static ViewModelFactory provideViewModelFactory(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providerMap) {
    // Every call constructs a new instance, and the result is not passed through Preconditions.checkNotNullFromProvides as it is in
    // the other factories.
    return new ViewModelFactory(providerMap);
  }
}
