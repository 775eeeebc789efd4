/*
 * Builds a ProfileRepo from the AppModule and thirteen inputs, each held as its own Provider and
 * resolved only when get runs. get reads every provider once, in the order the fields are
 * declared, and passes the values positionally to provideProfileRepo, which forwards them
 * unchanged to AppModule.provideProfileRepo. Field names are not a reliable guide to their types,
 * for example imageLoaderProvider yields RemoteConfigDebugPrefs, so match values by type and keep
 * the same parameter order in the constructor, create, the static method and get. No instance is
 * cached here, so every get repeats all thirteen lookups and the module call.
 */
package com.pridetix.geocaching.intro.injection;

import android.content.Context;

import javax.inject.Provider;

import app.remoteconfig.RemoteConfigDebugPrefs;

import com.pridetix.geocaching.intro.drafts.repos.DraftRepository;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.network.api.images.ImagesApi;
import com.pridetix.geocaching.intro.network.api.profile.ProfileApi;
import com.pridetix.geocaching.intro.profile.ProfileRepo;
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesFindsPrefsStore;

import app.prefs.FilterPreferences;
import app.prefs.HomeLocationPrefs;
import app.prefs.PrefsContextHolder;
import app.prefs.StatsPrefs;
import app.prefs.UserMapPrefs;
import app.prefs.UserPrefs;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileRepoFactory implements Factory<ProfileRepo> {
  private final AppModule component;

  private final Provider<UserProfile> sessionProvider;

  private final Provider<Context> contextProvider;

  /**
   * Yields RemoteConfigDebugPrefs, which fills the fourth module argument, right after the
   * Context.
   */
  private final Provider<RemoteConfigDebugPrefs> imageLoaderProvider;

  private final Provider<DraftRepository> draftRepositoryProvider;

  /**
   * Typed UserPrefs, the same type DatabaseHelperFactory produces; passed fifth.
   */
  private final Provider<UserPrefs> databaseHelperProvider;

  private final Provider<PrefsContextHolder> settingsProvider;

  private final Provider<HidesFindsPrefsStore> hidesFindsPrefsProvider;

  /**
   * Typed StatsPrefs; passed eighth, after HidesFindsPrefsStore.
   */
  private final Provider<StatsPrefs> localStoreProvider;

  private final Provider<ImagesApi> imagesApiProvider;

  private final Provider<ProfileApi> profileApiProvider;

  /**
   * The last three providers carry FilterPreferences, UserMapPrefs and HomeLocationPrefs, passed
   * to the module in that order at the end of the argument list; UserMapPrefs is the type
   * LocalStoreFactory produces.
   */
  private final Provider<FilterPreferences> serviceRegistryProvider;

  private final Provider<UserMapPrefs> apiServiceProvider;

  private final Provider<HomeLocationPrefs> userStateProvider;

  /**
   * Stores each provider without calling it, so constructing the factory creates none of the
   * dependencies.
   */
  private ProfileRepoFactory(
      AppModule component,
      Provider<UserProfile> sessionProvider,
      Provider<Context> contextProvider,
      Provider<RemoteConfigDebugPrefs> imageLoaderProvider,
      Provider<DraftRepository> draftRepositoryProvider,
      Provider<UserPrefs> databaseHelperProvider,
      Provider<PrefsContextHolder> settingsProvider,
      Provider<HidesFindsPrefsStore> hidesFindsPrefsProvider,
      Provider<StatsPrefs> localStoreProvider,
      Provider<ImagesApi> imagesApiProvider,
      Provider<ProfileApi> profileApiProvider,
      Provider<FilterPreferences> serviceRegistryProvider,
      Provider<UserMapPrefs> apiServiceProvider,
      Provider<HomeLocationPrefs> userStateProvider) {
    this.component = component;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.draftRepositoryProvider = draftRepositoryProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.settingsProvider = settingsProvider;
    this.hidesFindsPrefsProvider = hidesFindsPrefsProvider;
    this.localStoreProvider = localStoreProvider;
    this.imagesApiProvider = imagesApiProvider;
    this.profileApiProvider = profileApiProvider;
    this.serviceRegistryProvider = serviceRegistryProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.userStateProvider = userStateProvider;
  }

  public static ProfileRepoFactory create(
      AppModule component,
      Provider<UserProfile> sessionProvider,
      Provider<Context> contextProvider,
      Provider<RemoteConfigDebugPrefs> imageLoaderProvider,
      Provider<DraftRepository> draftRepositoryProvider,
      Provider<UserPrefs> databaseHelperProvider,
      Provider<PrefsContextHolder> settingsProvider,
      Provider<HidesFindsPrefsStore> hidesFindsPrefsProvider,
      Provider<StatsPrefs> localStoreProvider,
      Provider<ImagesApi> imagesApiProvider,
      Provider<ProfileApi> profileApiProvider,
      Provider<FilterPreferences> serviceRegistryProvider,
      Provider<UserMapPrefs> apiServiceProvider,
      Provider<HomeLocationPrefs> userStateProvider) {
    return new ProfileRepoFactory(
        component,
        sessionProvider,
        contextProvider,
        imageLoaderProvider,
        draftRepositoryProvider,
        databaseHelperProvider,
        settingsProvider,
        hidesFindsPrefsProvider,
        localStoreProvider,
        imagesApiProvider,
        profileApiProvider,
        serviceRegistryProvider,
        apiServiceProvider,
        userStateProvider);
  }

  /**
   * Takes the thirteen resolved values in the module's order and forwards them without change; a
   * null ProfileRepo from the module raises NullPointerException.
   */
  public static ProfileRepo provideProfileRepo(
      AppModule instance,
      UserProfile userProfile,
      Context context,
      RemoteConfigDebugPrefs remoteConfigDebugPrefs,
      DraftRepository draftRepository,
      UserPrefs userPrefs,
      PrefsContextHolder prefsContextHolder,
      HidesFindsPrefsStore hidesFindsPrefs,
      StatsPrefs statsPrefs,
      ImagesApi imagesApi,
      ProfileApi profileApi,
      FilterPreferences filterPreferences,
      UserMapPrefs userMapPrefs,
      HomeLocationPrefs homeLocationPrefs) {
    return Preconditions.checkNotNullFromProvides(instance.provideProfileRepo(userProfile, context, remoteConfigDebugPrefs, draftRepository,
        userPrefs, prefsContextHolder, hidesFindsPrefs, statsPrefs, imagesApi, profileApi,
        filterPreferences, userMapPrefs, homeLocationPrefs));
  }

  @Override
  public ProfileRepo get() {
    // Arguments are evaluated left to right, so if any provider throws, the later providers and
    // the module call never run and no ProfileRepo is created.
    return provideProfileRepo(
        component,
        sessionProvider.get(),
        contextProvider.get(),
        imageLoaderProvider.get(),
        draftRepositoryProvider.get(),
        databaseHelperProvider.get(),
        settingsProvider.get(),
        hidesFindsPrefsProvider.get(),
        localStoreProvider.get(),
        imagesApiProvider.get(),
        profileApiProvider.get(),
        serviceRegistryProvider.get(),
        apiServiceProvider.get(),
        userStateProvider.get());
  }
}
