package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.api.user.hides.HidesApi;
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFindsPrefsStore;
import com.pridetix.geocaching.intro.profile.hidesandfinds.OtherHidesRepo;

/**
 * Builds OtherHidesRepo from the user profile, the hides and finds prefs store, and a HidesApi.
 */
public final class OtherHidesRepoFactory implements d_2<OtherHidesRepo> {
  private final AppModule appModule;

  private final h_2<UserProfile> userModelProvider;

  private final h_2<HidesFindsPrefsStore> hidesFindsStoreProvider;

  private final h_2<HidesApi> hidesApiProvider;

  private OtherHidesRepoFactory(AppModule appModule, h_2<UserProfile> userModelProvider,
      h_2<HidesFindsPrefsStore> hidesFindsStoreProvider,
      h_2<HidesApi> hidesApiProvider) {
    this.appModule = appModule;
    this.userModelProvider = userModelProvider;
    this.hidesFindsStoreProvider = hidesFindsStoreProvider;
    this.hidesApiProvider = hidesApiProvider;
  }

  public static OtherHidesRepoFactory create(AppModule appModule,
      h_2<UserProfile> userModelProvider,
      h_2<HidesFindsPrefsStore> hidesFindsStoreProvider,
      h_2<HidesApi> hidesApiProvider) {
    return new OtherHidesRepoFactory(appModule, userModelProvider, hidesFindsStoreProvider, hidesApiProvider);
  }

  /**
   * Argument order must match AppModule.provideOtherHidesRepo: user model, then prefs store, then
   * API.
   */
  public static OtherHidesRepo provideOtherHidesRepo(AppModule instance, UserProfile userModel,
      HidesFindsPrefsStore hidesFindsStore, HidesApi hidesApi) {
    return g_2.d(instance.provideOtherHidesRepo(userModel, hidesFindsStore, hidesApi));
  }

  @Override
  public OtherHidesRepo get() {
    // The three providers are queried left to right on every call. A new UserProfile reaches the
    // repo only through the next get(), and only if userModelProvider returns it.
    return provideOtherHidesRepo(appModule, userModelProvider.get(), hidesFindsStoreProvider.get(), hidesApiProvider.get());
  }
}
