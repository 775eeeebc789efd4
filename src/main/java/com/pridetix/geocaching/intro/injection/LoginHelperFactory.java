package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.push.PushRegistrationManager;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.login.authenticator.LoginHelper;
import com.pridetix.geocaching.intro.permissions.usercentrics.UsercentricsHelper;
import com.pridetix.geocaching.intro.profile.ProfileRepo;

/**
 * Supplies LoginHelper through AppModule.provideLoginHelper, which needs five dependencies.
 */
public final class LoginHelperFactory implements d_2<LoginHelper> {
  private final AppModule module;

  private final h_2<AnalyticsRepo> analyticsRepoProvider;

  /**
   * Holds a PushRegistrationManager despite the name. It is passed in the session position.
   */
  private final h_2<PushRegistrationManager> sessionProvider;

  private final h_2<GeoApplication> applicationProvider;

  private final h_2<ProfileRepo> profileRepoProvider;

  private final h_2<UsercentricsHelper> usercentricsHelperProvider;

  private LoginHelperFactory(
      AppModule module,
      h_2<AnalyticsRepo> analyticsRepoProvider,
      h_2<PushRegistrationManager> sessionProvider,
      h_2<GeoApplication> applicationProvider,
      h_2<ProfileRepo> profileRepoProvider,
      h_2<UsercentricsHelper> usercentricsHelperProvider) {
    this.module = module;
    this.analyticsRepoProvider = analyticsRepoProvider;
    this.sessionProvider = sessionProvider;
    this.applicationProvider = applicationProvider;
    this.profileRepoProvider = profileRepoProvider;
    this.usercentricsHelperProvider = usercentricsHelperProvider;
  }

  @Override
  public LoginHelper get() {
    // All five providers are read on every call. The argument order must match provide and
    // provideLoginHelper: analytics, push registration, application, profile repo, usercentrics
    // helper.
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
      h_2<AnalyticsRepo> analyticsRepoProvider,
      h_2<PushRegistrationManager> sessionProvider,
      h_2<GeoApplication> applicationProvider,
      h_2<ProfileRepo> profileRepoProvider,
      h_2<UsercentricsHelper> usercentricsHelperProvider) {
    return new LoginHelperFactory(
        module,
        analyticsRepoProvider,
        sessionProvider,
        applicationProvider,
        profileRepoProvider,
        usercentricsHelperProvider);
  }

  /**
   * A static form so callers that already hold the instances can build a LoginHelper without
   * providers.
   */
  public static LoginHelper provide(
      AppModule instance,
      AnalyticsRepo analyticsRepo,
      PushRegistrationManager session,
      GeoApplication application,
      ProfileRepo profileRepo,
      UsercentricsHelper usercentricsHelper) {
    return g_2.d(
        instance.provideLoginHelper(
            analyticsRepo, session, application, profileRepo, usercentricsHelper));
  }
}
