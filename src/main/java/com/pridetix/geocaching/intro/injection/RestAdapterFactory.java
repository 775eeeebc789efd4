package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.util.HeaderInterceptor;

import retrofit.RestAdapter;

/**
 * Supplies a retrofit RestAdapter via ApiModule.createRestAdapter. ApiRestAdapterFactory takes the
 * same inputs but calls createIsoRestAdapter, so the two factories are not interchangeable.
 */
public final class RestAdapterFactory implements d_2<RestAdapter> {
  private final ApiModule module;

  private final h_2<String> urlProvider;

  private final h_2<UserProfile> userProvider;

  private final h_2<HeaderInterceptor> utilProvider;

  private RestAdapterFactory(ApiModule module, h_2<String> urlProvider,
      h_2<UserProfile> userProvider, h_2<HeaderInterceptor> utilProvider) {
    this.module = module;
    this.urlProvider = urlProvider;
    this.userProvider = userProvider;
    this.utilProvider = utilProvider;
  }

  @Override
  public RestAdapter get() {
    // The URL, user and interceptor are read fresh on each call, in that order.
    return provideRestAdapter(module, urlProvider.get(), userProvider.get(), utilProvider.get());
  }

  public static RestAdapterFactory create(ApiModule module, h_2<String> urlProvider,
      h_2<UserProfile> userProvider, h_2<HeaderInterceptor> utilProvider) {
    return new RestAdapterFactory(module, urlProvider, userProvider, utilProvider);
  }

  public static RestAdapter provideRestAdapter(ApiModule instance, String url, UserProfile user,
      HeaderInterceptor util) {
    return g_2.d(instance.createRestAdapter(url, user, util));
  }
}
