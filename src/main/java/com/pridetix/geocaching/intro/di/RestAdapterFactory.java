/*
 * Dagger factory that asks NetworkModule for a RestAdapter built from an endpoint string, a
 * UserProfile and an AuthInterceptor.
 */
package com.pridetix.geocaching.intro.di;

import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.util.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit.RestAdapter;

public final class RestAdapterFactory implements Factory<RestAdapter> {
  private final NetworkModule module;
  /**
   * Supplies the endpoint, which is the first argument of createRestAdapter.
   */
  private final Provider<String> endpointProvider;
  private final Provider<UserProfile> sessionProvider;
  private final Provider<AuthInterceptor> configProvider;

  public RestAdapterFactory(NetworkModule module, Provider<String> endpointProvider, Provider<UserProfile> sessionProvider, Provider<AuthInterceptor> configProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
  }

  @Override
  public RestAdapter get() {
    // The endpoint, session and interceptor providers are resolved in that order on every call. A
    // null adapter from the module is rejected with a NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(
        module.createRestAdapter(endpointProvider.get(), sessionProvider.get(), configProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wires the module and three providers into a new factory without resolving them.
   */
  public static Factory<RestAdapter> create(NetworkModule module, Provider<String> endpointProvider, Provider<UserProfile> sessionProvider, Provider<AuthInterceptor> configProvider) {
    return new RestAdapterFactory(module, endpointProvider, sessionProvider, configProvider);
  }
}
