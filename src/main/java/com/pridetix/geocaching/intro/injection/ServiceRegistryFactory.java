/*
 * Builds FtueSuggestionPrefs from a Context and a RemoteConfigDebugPrefs, both pulled from
 * providers inside get and handed to AppModule.provideServiceRegistry, with the factory holding
 * only the module and the two providers.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.prefs.FtueSuggestionPrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;

public final class ServiceRegistryFactory implements
                                          Factory<FtueSuggestionPrefs> {
  private final AppModule component;

  private final Provider<Context> contextProvider;

  /**
   * Yields RemoteConfigDebugPrefs, passed as the module's second argument after the Context.
   */
  private final Provider<RemoteConfigDebugPrefs> imageLoaderProvider;

  private ServiceRegistryFactory(
      AppModule component,
      Provider<Context> contextProvider,
      Provider<RemoteConfigDebugPrefs> imageLoaderProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static ServiceRegistryFactory create(
      AppModule component,
      Provider<Context> contextProvider,
      Provider<RemoteConfigDebugPrefs> imageLoaderProvider) {
    return new ServiceRegistryFactory(component, contextProvider, imageLoaderProvider);
  }

  /**
   * Static route for callers with both values ready; a null result from the module throws
   * NullPointerException.
   */
  public static FtueSuggestionPrefs provideServiceRegistry(
      AppModule instance,
      Context context, RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
    return Preconditions.checkNotNullFromProvides(instance.provideServiceRegistry(context, remoteConfigDebugPrefs));
  }

  @Override
  public FtueSuggestionPrefs get() {
    // Context is resolved first, then the prefs, on every call with no caching.
    return provideServiceRegistry(component, contextProvider.get(), imageLoaderProvider.get());
  }
}
