package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import app.souvenirs.SouvenirPrefs;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirApi;
import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsRepo;

/**
 * Builds a SouvenirsRepo from four dependencies, each resolved again on every get(). Nothing is
 * cached here.
 */
public final class SouvenirsRepoFactory implements d_2<SouvenirsRepo> {
  private final AppModule module;

  private final h_2<UserProfile> userProvider;

  private final h_2<SouvenirPrefs> userPrefsProvider;

  private final h_2<GeoApplication> applicationProvider;

  private final h_2<SouvenirApi> souvenirApiProvider;

  private SouvenirsRepoFactory(AppModule module, h_2<UserProfile> userProvider,
      h_2<SouvenirPrefs> userPrefsProvider, h_2<GeoApplication> applicationProvider,
      h_2<SouvenirApi> souvenirApiProvider) {
    this.module = module;
    this.userProvider = userProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.applicationProvider = applicationProvider;
    this.souvenirApiProvider = souvenirApiProvider;
  }

  @Override
  public SouvenirsRepo get() {
    // The order must match provideSouvenirsRepo: user, souvenir prefs, application, then
    // SouvenirApi.
    return provideSouvenirsRepo(module, userProvider.get(), userPrefsProvider.get(), applicationProvider.get(), souvenirApiProvider.get());
  }

  public static SouvenirsRepoFactory create(AppModule module, h_2<UserProfile> userProvider,
      h_2<SouvenirPrefs> userPrefsProvider, h_2<GeoApplication> applicationProvider,
      h_2<SouvenirApi> souvenirApiProvider) {
    return new SouvenirsRepoFactory(module, userProvider, userPrefsProvider, applicationProvider, souvenirApiProvider);
  }

  public static SouvenirsRepo provideSouvenirsRepo(AppModule instance, UserProfile user,
      SouvenirPrefs userPrefs, GeoApplication application, SouvenirApi souvenirApi) {
    return g_2.d(instance.provideSouvenirsRepo(user, userPrefs, application, souvenirApi));
  }
}
