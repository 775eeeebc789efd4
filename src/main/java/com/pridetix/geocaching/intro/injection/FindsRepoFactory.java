package com.pridetix.geocaching.intro.injection;

import bg.d_2;
import bg.g_2;
import bg.h_2;

import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.api.user.finds.FindsApi;
import com.pridetix.geocaching.intro.profile.hidesandfinds.FindsRepo;
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFindsPrefsStore;

/**
 * Supplies FindsRepo from the user profile, the hides and finds prefs store, and the finds API.
 */
public final class FindsRepoFactory implements d_2<FindsRepo> {
  private final AppModule module;

  private final h_2<UserProfile> modelProvider;

  private final h_2<HidesFindsPrefsStore> hidesAndFindsProvider;

  private final h_2<FindsApi> findsApiProvider;

  private FindsRepoFactory(
      AppModule module,
      h_2<UserProfile> modelProvider,
      h_2<HidesFindsPrefsStore> hidesAndFindsProvider,
      h_2<FindsApi> findsApiProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
    this.hidesAndFindsProvider = hidesAndFindsProvider;
    this.findsApiProvider = findsApiProvider;
  }

  @Override
  public FindsRepo get() {
    // Arguments must stay in provideFindsRepo's order: profile, prefs store, API. Each provider is
    // read once per get().
    return provide(
        module, modelProvider.get(), hidesAndFindsProvider.get(), findsApiProvider.get());
  }

  public static FindsRepoFactory create(
      AppModule module,
      h_2<UserProfile> modelProvider,
      h_2<HidesFindsPrefsStore> hidesAndFindsProvider,
      h_2<FindsApi> findsApiProvider) {
    return new FindsRepoFactory(module, modelProvider, hidesAndFindsProvider, findsApiProvider);
  }

  public static FindsRepo provide(
      AppModule instance,
      UserProfile model,
      HidesFindsPrefsStore hidesAndFinds,
      FindsApi findsApi) {
    // No result is kept, so each call yields whatever the module returns anew.
    return g_2.d(instance.provideFindsRepo(model, hidesAndFinds, findsApi));
  }
}
