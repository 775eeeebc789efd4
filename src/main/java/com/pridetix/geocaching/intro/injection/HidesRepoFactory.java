/*
 * Supplies a HidesRepo by combining a UserProfile, a HidesFindsPrefsStore and a HidesApi through
 * AppModule.provideHidesRepo. create stores the three providers. Each get resolves them in user,
 * prefs store, API order and passes the values, with the module, to the static provideHidesRepo,
 * which refuses a null result.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.api.user.hides.HidesApi;
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFindsPrefsStore;
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesRepo;

public final class HidesRepoFactory implements Factory<HidesRepo> {
  private final AppModule module;

  private final Provider<UserProfile> userProvider;

  /**
   * Provides the same HidesFindsPrefsStore type that HidesAndFindsFactory supplies; its value is
   * the second argument to the module method.
   */
  private final Provider<HidesFindsPrefsStore> hidesAndFindsProvider;

  private final Provider<HidesApi> hidesApiProvider;

  private HidesRepoFactory(AppModule module, Provider<UserProfile> userProvider,
      Provider<HidesFindsPrefsStore> hidesAndFindsProvider, Provider<HidesApi> hidesApiProvider) {
    this.module = module;
    this.userProvider = userProvider;
    this.hidesAndFindsProvider = hidesAndFindsProvider;
    this.hidesApiProvider = hidesApiProvider;
  }

  @Override
  public HidesRepo get() {
    return provideHidesRepo(module, userProvider.get(), hidesAndFindsProvider.get(),
        hidesApiProvider.get());
  }

  public static HidesRepoFactory create(AppModule module, Provider<UserProfile> userProvider,
      Provider<HidesFindsPrefsStore> hidesAndFindsProvider,
      Provider<HidesApi> hidesApiProvider) {
    return new HidesRepoFactory(module, userProvider, hidesAndFindsProvider, hidesApiProvider);
  }

  /**
   * The parameter order must match AppModule.provideHidesRepo, because the values are passed by
   * position; a null repo makes checkNotNullFromProvides throw NullPointerException.
   */
  public static HidesRepo provideHidesRepo(AppModule instance, UserProfile user,
      HidesFindsPrefsStore hidesFindsPrefsStore, HidesApi api) {
    return Preconditions.checkNotNullFromProvides(instance.provideHidesRepo(user, hidesFindsPrefsStore, api));
  }
}
