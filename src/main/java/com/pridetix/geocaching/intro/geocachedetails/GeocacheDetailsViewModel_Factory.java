/*
 * Dagger factory for GeocacheDetailsViewModel. create wraps twelve providers covering geocache
 * data, the user, analytics, map prefs, location, onboarding flags, drafts, the database, shared
 * item state, and experimental and remote-config prefs. Each get call reads every provider once
 * and passes the values to provideGeocacheDetailsViewModel, which constructs a new view model.
 * Nothing is shared between calls unless a provider itself returns a shared instance.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.drafts.repos.DraftRepository;
import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;
import com.pridetix.geocaching.intro.model.UserProfile;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingFlagsStore;
import app.prefs.ExperimentalFeaturePrefs;
import app.prefs.UserMapPrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;
import app.state.ItemsStateHolder;

public final class GeocacheDetailsViewModel_Factory implements Factory<GeocacheDetailsViewModel> {
    /**
     * Fields are final and set once in the constructor. Each holds a provider rather than a value,
     * so dependencies are resolved when get runs, not when the factory is created.
     */
    private final Provider<LegacyGeocacheRepo> legacyGeocacheRepoProvider;
    private final Provider<UserProfile> modelProvider;
    private final Provider<AnalyticsRepo> analyticsRepoProvider;
    private final Provider<UserMapPrefs> userMapPrefsProvider;
    private final Provider<LocationMonitor> locationMonitorProvider;
    private final Provider<OnboardingFlagsStore> onboardingFlagsStoreProvider;
    /**
     * DraftRepository and DraftWorkerRepository are distinct types with separate providers, so
     * swapping them in create would not compile.
     */
    private final Provider<DraftRepository> draftRepoProvider;
    private final Provider<GeocacheDatabaseHelper> databaseHelperProvider;
    private final Provider<DraftWorkerRepository> draftWorkerRepoProvider;
    /**
     * The ItemsStateHolder type here matches what the details activity and the presenter module
     * also receive.
     */
    private final Provider<ItemsStateHolder> itemsStateHolderProvider;
    private final Provider<ExperimentalFeaturePrefs> experimentalFeaturePrefsProvider;
    private final Provider<RemoteConfigDebugPrefs> remoteConfigPrefsProvider;

    /**
     * Private, so the only way in is create. The parameter order here matches the order used in
     * get and in the view model constructor.
     */
    private GeocacheDetailsViewModel_Factory(Provider<LegacyGeocacheRepo> legacyGeocacheRepoProvider, Provider<UserProfile> modelProvider, Provider<AnalyticsRepo> analyticsRepoProvider, Provider<UserMapPrefs> userMapPrefsProvider, Provider<LocationMonitor> locationMonitorProvider, Provider<OnboardingFlagsStore> onboardingFlagsStoreProvider, Provider<DraftRepository> draftRepoProvider, Provider<GeocacheDatabaseHelper> databaseHelperProvider, Provider<DraftWorkerRepository> draftWorkerRepoProvider, Provider<ItemsStateHolder> itemsStateHolderProvider, Provider<ExperimentalFeaturePrefs> experimentalFeaturePrefsProvider, Provider<RemoteConfigDebugPrefs> remoteConfigPrefsProvider) {
        this.legacyGeocacheRepoProvider = legacyGeocacheRepoProvider;
        this.modelProvider = modelProvider;
        this.analyticsRepoProvider = analyticsRepoProvider;
        this.userMapPrefsProvider = userMapPrefsProvider;
        this.locationMonitorProvider = locationMonitorProvider;
        this.onboardingFlagsStoreProvider = onboardingFlagsStoreProvider;
        this.draftRepoProvider = draftRepoProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.draftWorkerRepoProvider = draftWorkerRepoProvider;
        this.itemsStateHolderProvider = itemsStateHolderProvider;
        this.experimentalFeaturePrefsProvider = experimentalFeaturePrefsProvider;
        this.remoteConfigPrefsProvider = remoteConfigPrefsProvider;
    }

    /**
     * The twelve providers must be given in this order. Since every parameter has a different
     * type, a wrong order fails to compile rather than mixing up dependencies.
     */
    public static GeocacheDetailsViewModel_Factory create(Provider<LegacyGeocacheRepo> legacyGeocacheRepoProvider, Provider<UserProfile> modelProvider, Provider<AnalyticsRepo> analyticsRepoProvider, Provider<UserMapPrefs> userMapPrefsProvider, Provider<LocationMonitor> locationMonitorProvider, Provider<OnboardingFlagsStore> onboardingFlagsStoreProvider, Provider<DraftRepository> draftRepoProvider, Provider<GeocacheDatabaseHelper> databaseHelperProvider, Provider<DraftWorkerRepository> draftWorkerRepoProvider, Provider<ItemsStateHolder> itemsStateHolderProvider, Provider<ExperimentalFeaturePrefs> experimentalFeaturePrefsProvider, Provider<RemoteConfigDebugPrefs> remoteConfigPrefsProvider) {
        return new GeocacheDetailsViewModel_Factory(legacyGeocacheRepoProvider, modelProvider, analyticsRepoProvider, userMapPrefsProvider, locationMonitorProvider, onboardingFlagsStoreProvider, draftRepoProvider, databaseHelperProvider, draftWorkerRepoProvider, itemsStateHolderProvider, experimentalFeaturePrefsProvider, remoteConfigPrefsProvider);
    }

    /**
     * Static entry point for callers holding plain instances. It adds no logic beyond forwarding
     * all twelve values to the constructor in unchanged order.
     */
    public static GeocacheDetailsViewModel provideGeocacheDetailsViewModel(LegacyGeocacheRepo legacyGeocacheRepo, UserProfile userProfile, AnalyticsRepo analyticsRepo, UserMapPrefs userMapPrefs, LocationMonitor locationMonitor, OnboardingFlagsStore onboardingFlagsStore, DraftRepository draftRepository, GeocacheDatabaseHelper geocacheDatabaseHelper, DraftWorkerRepository draftWorkerRepository, ItemsStateHolder itemsStateHolder, ExperimentalFeaturePrefs experimentalFeaturePrefs, RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
        return new GeocacheDetailsViewModel(legacyGeocacheRepo, userProfile, analyticsRepo, userMapPrefs, locationMonitor, onboardingFlagsStore, draftRepository, geocacheDatabaseHelper, draftWorkerRepository, itemsStateHolder, experimentalFeaturePrefs, remoteConfigDebugPrefs);
    }

    @Override
    public GeocacheDetailsViewModel get() {
        // Calls each provider's get exactly once per invocation, left to right. If one throws, the
        // later providers are not read and no view model is created.
        return provideGeocacheDetailsViewModel(this.legacyGeocacheRepoProvider.get(), this.modelProvider.get(), this.analyticsRepoProvider.get(), this.userMapPrefsProvider.get(), this.locationMonitorProvider.get(), this.onboardingFlagsStoreProvider.get(), this.draftRepoProvider.get(), this.databaseHelperProvider.get(), this.draftWorkerRepoProvider.get(), this.itemsStateHolderProvider.get(), this.experimentalFeaturePrefsProvider.get(), this.remoteConfigPrefsProvider.get());
    }
}
