/*
 * Supplies a HeaderInterceptor by asking ApiModule.createMobileInterceptor to build one from a
 * BuildPrefsHolder and a UserProfile. get resolves the two providers, build prefs first and then
 * the user, and delegates to the static provideApiUtil. That method can also be called directly
 * with values that are already resolved.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.prefs.BuildPrefsHolder;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.util.HeaderInterceptor;

public final class ApiUtilFactory implements Factory<HeaderInterceptor> {
  private final ApiModule module;

  private final Provider<BuildPrefsHolder> clientProvider;

  private final Provider<UserProfile> userProvider;

  private ApiUtilFactory(ApiModule module,
      Provider<BuildPrefsHolder> clientProvider,
      Provider<UserProfile> userProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.userProvider = userProvider;
  }

  @Override
  public HeaderInterceptor get() {
    return provideApiUtil(module, clientProvider.get(), userProvider.get());
  }

  public static ApiUtilFactory create(ApiModule module, Provider<BuildPrefsHolder> clientProvider,
      Provider<UserProfile> userProvider) {
    return new ApiUtilFactory(module, clientProvider, userProvider);
  }

  public static HeaderInterceptor provideApiUtil(ApiModule instance,
      BuildPrefsHolder client, UserProfile user) {
    // A null from createMobileInterceptor makes checkNotNullFromProvides throw
    // NullPointerException instead of injecting null.
    return Preconditions.checkNotNullFromProvides(instance.createMobileInterceptor(client, user));
  }
}
