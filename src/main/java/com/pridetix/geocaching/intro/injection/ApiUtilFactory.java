package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.prefs.BuildPrefsHolder;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.util.HeaderInterceptor;

/**
 * Supplies the HeaderInterceptor that ApiModule.createMobileInterceptor builds from build prefs
 * and the user profile. Both RestAdapter factories take a HeaderInterceptor as input.
 */
public final class ApiUtilFactory implements d_2<HeaderInterceptor> {
  private final ApiModule module;

  private final h_2<BuildPrefsHolder> clientProvider;

  private final h_2<UserProfile> userProvider;

  private ApiUtilFactory(ApiModule module,
      h_2<BuildPrefsHolder> clientProvider,
      h_2<UserProfile> userProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.userProvider = userProvider;
  }

  @Override
  public HeaderInterceptor get() {
    // The client argument is the BuildPrefsHolder, not a network client.
    return provideApiUtil(module, clientProvider.get(), userProvider.get());
  }

  public static ApiUtilFactory create(ApiModule module, h_2<BuildPrefsHolder> clientProvider,
      h_2<UserProfile> userProvider) {
    return new ApiUtilFactory(module, clientProvider, userProvider);
  }

  public static HeaderInterceptor provideApiUtil(ApiModule instance,
      BuildPrefsHolder client, UserProfile user) {
    return g_2.d(instance.createMobileInterceptor(client, user));
  }
}
