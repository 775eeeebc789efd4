/*
 * Assembles the SouvenirsRepo from four provided values: the UserProfile, SouvenirPrefs, the
 * GeoApplication and the SouvenirApi. get() requests each one afresh, in that order, and passes
 * them with the AppModule to provideSouvenirsRepo. The module's result is returned only if it is
 * non-null.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.souvenirs.SouvenirPrefs;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirApi;
import com.pridetix.geocaching.intro.profile.souvenirs.SouvenirsRepo;

public final class SouvenirsRepoFactory implements Factory<SouvenirsRepo> {
  private final AppModule module;

  private final Provider<UserProfile> userProvider;

  /**
   * Supplies the SouvenirPrefs value, which the module receives as its userPrefs argument.
   */
  private final Provider<SouvenirPrefs> userPrefsProvider;

  private final Provider<GeoApplication> applicationProvider;

  private final Provider<SouvenirApi> souvenirApiProvider;

  private SouvenirsRepoFactory(AppModule module, Provider<UserProfile> userProvider,
      Provider<SouvenirPrefs> userPrefsProvider, Provider<GeoApplication> applicationProvider,
      Provider<SouvenirApi> souvenirApiProvider) {
    this.module = module;
    this.userProvider = userProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.applicationProvider = applicationProvider;
    this.souvenirApiProvider = souvenirApiProvider;
  }

  @Override
  public SouvenirsRepo get() {
    // All four providers are queried on every call, so values that change between calls reach the
    // next repository the module builds.
    return provideSouvenirsRepo(module, userProvider.get(), userPrefsProvider.get(), applicationProvider.get(), souvenirApiProvider.get());
  }

  public static SouvenirsRepoFactory create(AppModule module, Provider<UserProfile> userProvider,
      Provider<SouvenirPrefs> userPrefsProvider, Provider<GeoApplication> applicationProvider,
      Provider<SouvenirApi> souvenirApiProvider) {
    return new SouvenirsRepoFactory(module, userProvider, userPrefsProvider, applicationProvider, souvenirApiProvider);
  }

  /**
   * Being static, this lets a caller that already holds the four values skip the providers; the
   * arguments reach the module unchanged and in the same order.
   */
  public static SouvenirsRepo provideSouvenirsRepo(AppModule instance, UserProfile user,
      SouvenirPrefs userPrefs, GeoApplication application, SouvenirApi souvenirApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideSouvenirsRepo(user, userPrefs, application, souvenirApi));
  }
}
