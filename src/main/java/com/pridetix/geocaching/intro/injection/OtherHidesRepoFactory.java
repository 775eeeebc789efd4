/*
 * Supplies an OtherHidesRepo to Dagger by combining a UserProfile, a HidesFindsPrefsStore and a
 * HidesApi through AppModule.provideOtherHidesRepo. get resolves the three providers and delegates
 * to the static provideOtherHidesRepo, which forwards them in the same order and null-checks the
 * result. HidesApiFactory is a factory for the HidesApi type consumed here.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.api.user.hides.HidesApi;
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFindsPrefsStore;
import com.pridetix.geocaching.intro.profile.hidesandfinds.OtherHidesRepo;

public final class OtherHidesRepoFactory implements Factory<OtherHidesRepo> {
  private final AppModule appModule;

  private final Provider<UserProfile> userModelProvider;

  /**
   * Yields the HidesFindsPrefsStore passed to the module as its second argument.
   */
  private final Provider<HidesFindsPrefsStore> hidesFindsStoreProvider;

  private final Provider<HidesApi> hidesApiProvider;

  private OtherHidesRepoFactory(AppModule appModule, Provider<UserProfile> userModelProvider,
      Provider<HidesFindsPrefsStore> hidesFindsStoreProvider,
      Provider<HidesApi> hidesApiProvider) {
    this.appModule = appModule;
    this.userModelProvider = userModelProvider;
    this.hidesFindsStoreProvider = hidesFindsStoreProvider;
    this.hidesApiProvider = hidesApiProvider;
  }

  public static OtherHidesRepoFactory create(AppModule appModule,
      Provider<UserProfile> userModelProvider,
      Provider<HidesFindsPrefsStore> hidesFindsStoreProvider,
      Provider<HidesApi> hidesApiProvider) {
    return new OtherHidesRepoFactory(appModule, userModelProvider, hidesFindsStoreProvider, hidesApiProvider);
  }

  public static OtherHidesRepo provideOtherHidesRepo(AppModule instance, UserProfile userModel,
      HidesFindsPrefsStore hidesFindsStore, HidesApi hidesApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideOtherHidesRepo(userModel, hidesFindsStore, hidesApi));
  }

  @Override
  public OtherHidesRepo get() {
    // All three providers are queried again on every get, left to right, before the module builds
    // the repository. A null repository throws a NullPointerException.
    return provideOtherHidesRepo(appModule, userModelProvider.get(), hidesFindsStoreProvider.get(), hidesApiProvider.get());
  }
}
