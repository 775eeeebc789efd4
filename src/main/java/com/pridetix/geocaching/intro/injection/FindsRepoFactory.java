/*
 * Builds a FindsRepo from three injected providers, a UserProfile, a HidesFindsPrefsStore and a
 * FindsApi, by delegating to AppModule.provideFindsRepo. get() resolves the providers and calls
 * the static provide, and create is the only way to get an instance since the constructor is
 * private. The factory itself keeps no repo, so whether callers share one depends on how the
 * binding is scoped.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.api.user.finds.FindsApi;
import com.pridetix.geocaching.intro.profile.hidesandfinds.FindsRepo;
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFindsPrefsStore;

public final class FindsRepoFactory implements Factory<FindsRepo> {
  private final AppModule module;

  private final Provider<UserProfile> modelProvider;

  private final Provider<HidesFindsPrefsStore> hidesAndFindsProvider;

  private final Provider<FindsApi> findsApiProvider;

  private FindsRepoFactory(
      AppModule module,
      Provider<UserProfile> modelProvider,
      Provider<HidesFindsPrefsStore> hidesAndFindsProvider,
      Provider<FindsApi> findsApiProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.hidesAndFindsProvider = hidesAndFindsProvider;
    this.findsApiProvider = findsApiProvider;
  }

  @Override
  public FindsRepo get() {
    // Providers are read left to right, profile, prefs store, then API, on each call, so a failure
    // in an earlier provider stops the later ones from being asked.
    return provide(
        module, modelProvider.get(), hidesAndFindsProvider.get(), findsApiProvider.get());
  }

  public static FindsRepoFactory create(
      AppModule module,
      Provider<UserProfile> modelProvider,
      Provider<HidesFindsPrefsStore> hidesAndFindsProvider,
      Provider<FindsApi> findsApiProvider) {
    return new FindsRepoFactory(module, modelProvider, hidesAndFindsProvider, findsApiProvider);
  }

  public static FindsRepo provide(
      AppModule instance,
      UserProfile model,
      HidesFindsPrefsStore hidesAndFinds,
      FindsApi findsApi) {
    // Rejects a null repo from the module with a NullPointerException, keeping the binding
    // non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideFindsRepo(model, hidesAndFinds, findsApi));
  }
}
