/*
 * Dagger factory for GeocacheLogsViewModel. create stores seven providers. Each get call asks
 * every provider for a value and hands the results to provideGeocacheLogsViewModel, which calls
 * the constructor, so every get yields a new view model. The static provide method also lets
 * callers build the view model from plain instances without going through providers.
 */
package com.pridetix.geocaching.intro.geocacheactivity;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;
import com.pridetix.geocaching.intro.model.UserProfile;

import dagger.internal.Factory;
import dagger.internal.Provider;
import app.database.OnboardingFlagsStore;
import app.prefs.ExperimentalFeaturePrefs;

public final class GeocacheLogsViewModel_Factory implements Factory<GeocacheLogsViewModel> {
    /**
     * Fields are declared in a different order from the constructor parameters; only the argument
     * order used in get and provide reaches the view model.
     */
    private final Provider<GeocacheLogRepo> geocacheLogRepoProvider;
    private final Provider<AnalyticsRepo> analyticsRepoProvider;
    private final Provider<ExperimentalFeaturePrefs> featureProvider;
    private final Provider<BalancedProximityFlowMonitor> locationFlowProvider;
    private final Provider<LegacyGeocacheRepo> legacyGeocacheRepoProvider;
    private final Provider<UserProfile> modelProvider;
    private final Provider<OnboardingFlagsStore> sessionProvider;

    /**
     * Private, so instances come only from create. Parameters arrive in constructor order: session
     * store, user profile, log repo, legacy repo, proximity monitor, analytics, feature prefs.
     */
    private GeocacheLogsViewModel_Factory(Provider<OnboardingFlagsStore> sessionProvider, Provider<UserProfile> modelProvider, Provider<GeocacheLogRepo> geocacheLogRepoProvider, Provider<LegacyGeocacheRepo> legacyGeocacheRepoProvider, Provider<BalancedProximityFlowMonitor> locationFlowProvider, Provider<AnalyticsRepo> analyticsRepoProvider, Provider<ExperimentalFeaturePrefs> featureProvider) {
        this.sessionProvider = sessionProvider;
        this.modelProvider = modelProvider;
        this.geocacheLogRepoProvider = geocacheLogRepoProvider;
        this.legacyGeocacheRepoProvider = legacyGeocacheRepoProvider;
        this.locationFlowProvider = locationFlowProvider;
        this.analyticsRepoProvider = analyticsRepoProvider;
        this.featureProvider = featureProvider;
    }

    public static GeocacheLogsViewModel_Factory create(Provider<OnboardingFlagsStore> sessionProvider, Provider<UserProfile> modelProvider, Provider<GeocacheLogRepo> geocacheLogRepoProvider, Provider<LegacyGeocacheRepo> legacyGeocacheRepoProvider, Provider<BalancedProximityFlowMonitor> locationFlowProvider, Provider<AnalyticsRepo> analyticsRepoProvider, Provider<ExperimentalFeaturePrefs> featureProvider) {
        return new GeocacheLogsViewModel_Factory(sessionProvider, modelProvider, geocacheLogRepoProvider, legacyGeocacheRepoProvider, locationFlowProvider, analyticsRepoProvider, featureProvider);
    }

    /**
     * Forwards all seven values unchanged and in the same order. Because every parameter has a
     * distinct type, a reordered constructor would fail to compile here rather than silently
     * mixing dependencies.
     */
    public static GeocacheLogsViewModel provideGeocacheLogsViewModel(OnboardingFlagsStore onboardingFlagsStore, UserProfile userProfile, GeocacheLogRepo geocacheLogRepo, LegacyGeocacheRepo legacyGeocacheRepo, BalancedProximityFlowMonitor balancedProximityFlowMonitor, AnalyticsRepo analyticsRepo, ExperimentalFeaturePrefs experimentalFeaturePrefs) {
        return new GeocacheLogsViewModel(onboardingFlagsStore, userProfile, geocacheLogRepo, legacyGeocacheRepo, balancedProximityFlowMonitor, analyticsRepo, experimentalFeaturePrefs);
    }

    @Override
    public GeocacheLogsViewModel get() {
        // Reads every provider afresh on each call and caches nothing, so whether a dependency is
        // shared is decided by the provider itself. Java evaluates the arguments left to right, so
        // if one provider throws, the later ones are not read and no view model is built.
        return provideGeocacheLogsViewModel(this.sessionProvider.get(), this.modelProvider.get(), this.geocacheLogRepoProvider.get(), this.legacyGeocacheRepoProvider.get(), this.locationFlowProvider.get(), this.analyticsRepoProvider.get(), this.featureProvider.get());
    }
}
