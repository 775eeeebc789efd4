/*
 * Dagger factory that asks NetworkModule for a RestAdapter.Builder, passing it a UserProfile and
 * an AuthInterceptor from its providers.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.util.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit.RestAdapter;

public final class RestAdapterBuilderFactory implements Factory<RestAdapter.Builder> {
  private final NetworkModule module;
  private final Provider<UserProfile> sessionProvider;
  /**
   * Supplies the AuthInterceptor, the second argument of createRestAdapterBuilder.
   */
  private final Provider<AuthInterceptor> configProvider;

  public RestAdapterBuilderFactory(NetworkModule module, Provider<UserProfile> sessionProvider, Provider<AuthInterceptor> configProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  @Override
  public RestAdapter.Builder get() {
    // Both providers are resolved on each get(), the UserProfile first, so every call hands the
    // module whatever they return at that moment. A null builder throws NullPointerException.
    return Preconditions.checkNotNull(
        module.createRestAdapterBuilder(sessionProvider.get(), configProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Creates the factory only; no provider is queried until get().
   */
  public static Factory<RestAdapter.Builder> create(NetworkModule module, Provider<UserProfile> sessionProvider, Provider<AuthInterceptor> configProvider) {
    return new RestAdapterBuilderFactory(module, sessionProvider, configProvider);
  }
}
