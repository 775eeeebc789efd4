/*
 * Assembles a LoginHelper from five providers, analytics, push registration, the application, the
 * profile repo and the Usercentrics helper, by delegating to AppModule.provideLoginHelper. get()
 * resolves all five on every call and passes them to the static provide, which guards against a
 * null result. The constructor is private, so create is the entry point for building the factory.
 * Adding a dependency means changing the constructor, create, get and provide together, because
 * their argument lists must line up.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.push.PushRegistrationManager;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.login.authenticator.LoginHelper;
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper;
import com.pridetix.geocaching.intro.profile.ProfileRepo;

public final class LoginHelperFactory implements Factory<LoginHelper> {
  private final AppModule module;

  private final Provider<AnalyticsRepo> analyticsRepoProvider;

  /**
   * Supplies the PushRegistrationManager; it is passed to provideLoginHelper in the position named
   * session.
   */
  private final Provider<PushRegistrationManager> sessionProvider;

  private final Provider<GeoApplication> applicationProvider;

  private final Provider<ProfileRepo> profileRepoProvider;

  private final Provider<UsercentricsHelper> usercentricsHelperProvider;

  private LoginHelperFactory(
      AppModule module,
      Provider<AnalyticsRepo> analyticsRepoProvider,
      Provider<PushRegistrationManager> sessionProvider,
      Provider<GeoApplication> applicationProvider,
      Provider<ProfileRepo> profileRepoProvider,
      Provider<UsercentricsHelper> usercentricsHelperProvider) {
    this.module = module;
    this.analyticsRepoProvider = analyticsRepoProvider;
    this.sessionProvider = sessionProvider;
    this.applicationProvider = applicationProvider;
    this.profileRepoProvider = profileRepoProvider;
    this.usercentricsHelperProvider = usercentricsHelperProvider;
  }

  @Override
  public LoginHelper get() {
    // Argument order here must match provide's parameter list exactly. Two providers of the same
    // type swapped in this call would still compile, so the order is the only safeguard.
    return provide(
        module,
        analyticsRepoProvider.get(),
        sessionProvider.get(),
        applicationProvider.get(),
        profileRepoProvider.get(),
        usercentricsHelperProvider.get());
  }

  public static LoginHelperFactory create(
      AppModule module,
      Provider<AnalyticsRepo> analyticsRepoProvider,
      Provider<PushRegistrationManager> sessionProvider,
      Provider<GeoApplication> applicationProvider,
      Provider<ProfileRepo> profileRepoProvider,
      Provider<UsercentricsHelper> usercentricsHelperProvider) {
    return new LoginHelperFactory(
        module,
        analyticsRepoProvider,
        sessionProvider,
        applicationProvider,
        profileRepoProvider,
        usercentricsHelperProvider);
  }

  public static LoginHelper provide(
      AppModule instance,
      AnalyticsRepo analyticsRepo,
      PushRegistrationManager session,
      GeoApplication application,
      ProfileRepo profileRepo,
      UsercentricsHelper usercentricsHelper) {
    // checkNotNullFromProvides throws a NullPointerException when provideLoginHelper returns null,
    // so consumers always receive a non-null helper.
    return Preconditions.checkNotNullFromProvides(
        instance.provideLoginHelper(
            analyticsRepo, session, application, profileRepo, usercentricsHelper));
  }
}
