package com.pridetix.geocaching.intro.injection;

import androidx.lifecycle.ViewModel;

import bg.d_2;
import bg.h_2;

import java.util.Map;

/**
 * Supplies GeoViewModelFactory from a map keyed by ViewModel class. Unlike its sibling factories,
 * it does not go through a module method.
 */
public final class ViewModelFactoryProvider implements d_2<GeoViewModelFactory> {
  private final h_2<Map<Class<? extends ViewModel>, fi.a_2<ViewModel>>> providerMapProvider;

  private ViewModelFactoryProvider(
      h_2<Map<Class<? extends ViewModel>, fi.a_2<ViewModel>>> providerMapProvider) {
    this.providerMapProvider = providerMapProvider;
  }

  @Override
  public GeoViewModelFactory get() {
    return provideViewModelFactory(providerMapProvider.get());
  }

  public static ViewModelFactoryProvider create(
      h_2<Map<Class<? extends ViewModel>, fi.a_2<ViewModel>>> providerMapProvider) {
    return new ViewModelFactoryProvider(providerMapProvider);
  }

  public static GeoViewModelFactory provideViewModelFactory(
      Map<Class<? extends ViewModel>, fi.a_2<ViewModel>> providerMap) {
    // Every call constructs a new instance, and the result is not passed through g_2.d as it is in
    // the other factories.
    return new GeoViewModelFactory(providerMap);
  }
}
