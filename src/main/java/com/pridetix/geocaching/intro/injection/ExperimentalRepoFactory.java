/*
 * Builds an ExperimentalRepo from a SettingsApi and ExperimentalFeaturePrefs through
 * AppModule.provideExperimentalRepo. The prefs input is the same type that FeatureFlagsFactory
 * produces from a Context. get resolves both providers and delegates to the static provide.
 */
package com.pridetix.geocaching.intro.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import com.pridetix.geocaching.intro.experimentalfeatures.ExperimentalRepo;
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi;

import app.prefs.ExperimentalFeaturePrefs;

public final class ExperimentalRepoFactory implements Factory<ExperimentalRepo> {
  private final AppModule module;
  private final Provider<SettingsApi> settingsApi;
  /**
   * Source of the ExperimentalFeaturePrefs, passed unchanged as the second argument of
   * provideExperimentalRepo.
   */
  private final Provider<ExperimentalFeaturePrefs> featureFlags;

  private ExperimentalRepoFactory(AppModule module, Provider<SettingsApi> settingsApi,
      Provider<ExperimentalFeaturePrefs> featureFlags) {
    this.module = module;
    this.settingsApi = settingsApi;
    this.featureFlags = featureFlags;
  }

  public static ExperimentalRepoFactory create(AppModule module,
      Provider<SettingsApi> settingsApi, Provider<ExperimentalFeaturePrefs> featureFlags) {
    return new ExperimentalRepoFactory(module, settingsApi, featureFlags);
  }

  public static ExperimentalRepo provide(AppModule module, SettingsApi settingsApi,
      ExperimentalFeaturePrefs featureFlags) {
    return Preconditions.d(module.provideExperimentalRepo(settingsApi, featureFlags));
  }

  @Override public ExperimentalRepo get() {
    // On each call the SettingsApi is resolved before the prefs, and both are resolved before the
    // module method runs.
    return provide(module, settingsApi.get(), featureFlags.get());
  }
}
