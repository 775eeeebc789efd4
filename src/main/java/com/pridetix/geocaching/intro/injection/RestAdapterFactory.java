/*
 * Supplies a Retrofit RestAdapter from ApiModule.createRestAdapter using a URL string, a
 * UserProfile and a HeaderInterceptor. Its inputs and flow match ApiRestAdapterFactory, except
 * that it calls createRestAdapter where that class calls createIsoRestAdapter.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.util.HeaderInterceptor;

import retrofit.RestAdapter;

public final class RestAdapterFactory implements Factory<RestAdapter> {
  private final ApiModule module;

  /**
   * Supplies the url String, which is the first argument to the module method.
   */
  private final Provider<String> urlProvider;

  private final Provider<UserProfile> userProvider;

  private final Provider<HeaderInterceptor> utilProvider;

  private RestAdapterFactory(ApiModule module, Provider<String> urlProvider,
      Provider<UserProfile> userProvider, Provider<HeaderInterceptor> utilProvider) {
    this.module = module;
    this.urlProvider = urlProvider;
    this.userProvider = userProvider;
    this.utilProvider = utilProvider;
  }

  @Override
  public RestAdapter get() {
    // The providers are resolved left to right: URL, user, then interceptor.
    return provideRestAdapter(module, urlProvider.get(), userProvider.get(), utilProvider.get());
  }

  public static RestAdapterFactory create(ApiModule module, Provider<String> urlProvider,
      Provider<UserProfile> userProvider, Provider<HeaderInterceptor> utilProvider) {
    return new RestAdapterFactory(module, urlProvider, userProvider, utilProvider);
  }

  public static RestAdapter provideRestAdapter(ApiModule instance, String url, UserProfile user,
      HeaderInterceptor util) {
    // Throws NullPointerException if createRestAdapter returns null.
    return Preconditions.checkNotNullFromProvides(instance.createRestAdapter(url, user, util));
  }
}
