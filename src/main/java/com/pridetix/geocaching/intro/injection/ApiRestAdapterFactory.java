/*
 * Builds a Retrofit RestAdapter for injection by passing a URL string, a UserProfile and a
 * HeaderInterceptor to ApiModule.createIsoRestAdapter. create stores the module and the three
 * providers. Each get call pulls one value from each provider, in URL, user, interceptor order,
 * and hands them to the static provideApiRestAdapter, which rejects a null result.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.util.HeaderInterceptor;

import retrofit.RestAdapter;

public final class ApiRestAdapterFactory implements Factory<RestAdapter> {
  private final ApiModule module;

  private final Provider<String> urlProvider;

  private final Provider<UserProfile> userProvider;

  private final Provider<HeaderInterceptor> utilProvider;

  /**
   * Private, so create is the only way to get an instance.
   */
  private ApiRestAdapterFactory(ApiModule module, Provider<String> urlProvider,
      Provider<UserProfile> userProvider, Provider<HeaderInterceptor> utilProvider) {
    this.module = module;
    this.urlProvider = urlProvider;
    this.userProvider = userProvider;
    this.utilProvider = utilProvider;
  }

  @Override
  public RestAdapter get() {
    return provideApiRestAdapter(module, urlProvider.get(), userProvider.get(), utilProvider.get());
  }

  public static ApiRestAdapterFactory create(ApiModule module, Provider<String> urlProvider,
      Provider<UserProfile> userProvider, Provider<HeaderInterceptor> utilProvider) {
    return new ApiRestAdapterFactory(module, urlProvider, userProvider, utilProvider);
  }

  public static RestAdapter provideApiRestAdapter(ApiModule instance, String url, UserProfile user,
      HeaderInterceptor util) {
    // checkNotNullFromProvides throws NullPointerException when createIsoRestAdapter returns null.
    return Preconditions.checkNotNullFromProvides(instance.createIsoRestAdapter(url, user, util));
  }
}
