package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.util.HeaderInterceptor;

import retrofit.RestAdapter;

/**
 * Supplies a RestAdapter through ApiModule.createIsoRestAdapter. RestAdapterFactory takes the same
 * inputs but calls createRestAdapter instead.
 */
public final class ApiRestAdapterFactory implements d_2<RestAdapter> {
  private final ApiModule module;

  private final h_2<String> urlProvider;

  private final h_2<UserProfile> userProvider;

  private final h_2<HeaderInterceptor> utilProvider;

  private ApiRestAdapterFactory(ApiModule module, h_2<String> urlProvider,
      h_2<UserProfile> userProvider, h_2<HeaderInterceptor> utilProvider) {
    this.module = module;
    this.urlProvider = urlProvider;
    this.userProvider = userProvider;
    this.utilProvider = utilProvider;
  }

  @Override
  public RestAdapter get() {
    // The URL, user and interceptor are read on each call, left to right.
    return provideApiRestAdapter(module, urlProvider.get(), userProvider.get(), utilProvider.get());
  }

  public static ApiRestAdapterFactory create(ApiModule module, h_2<String> urlProvider,
      h_2<UserProfile> userProvider, h_2<HeaderInterceptor> utilProvider) {
    return new ApiRestAdapterFactory(module, urlProvider, userProvider, utilProvider);
  }

  /**
   * Swapping this module call for createRestAdapter would make this binding identical to
   * RestAdapterFactory.
   */
  public static RestAdapter provideApiRestAdapter(ApiModule instance, String url, UserProfile user,
      HeaderInterceptor util) {
    return g_2.d(instance.createIsoRestAdapter(url, user, util));
  }
}
