/*
 * Builds a MapViewModel from seven providers. create stores the providers, and each get call pulls
 * a value from every provider and passes them to newInstance, which calls the constructor. Whether
 * two view models share a dependency depends only on what the providers return.
 */
package app.zalririx;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingFlagsStore;
import app.inject.Factory;
import app.inject.Provider;
import app.prefs.UserMapPrefs;
import app.prefs.UserPrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;

import com.pridetix.geocaching.intro.location.ProximityMonitor;
import com.pridetix.geocaching.intro.model.CurrentUser;

public final class MapDetailsFactory implements Factory<MapViewModel> {
    /**
     * Field names are used as they stand; the constructor shows which parameter fills each one,
     * for example provider7 fills this field.
     */
    private final Provider<RemoteConfigDebugPrefs> dispatcher;
    private final Provider<ProximityMonitor> locationSource;
    private final Provider<UserPrefs> mapRepo;
    private final Provider<UserMapPrefs> preferences;
    private final Provider<GeocacheDatabaseHelper> settingsStore;
    private final Provider<CurrentUser> userRepo;
    private final Provider<OnboardingFlagsStore> geocacheRepo;

    /**
     * Private, so instances come only through create.
     */
    private MapDetailsFactory(Provider<CurrentUser> provider, Provider<GeocacheDatabaseHelper> provider2, Provider<OnboardingFlagsStore> provider3, Provider<ProximityMonitor> provider4, Provider<UserPrefs> provider5, Provider<UserMapPrefs> provider6, Provider<RemoteConfigDebugPrefs> provider7) {
        this.userRepo = provider;
        this.settingsStore = provider2;
        this.geocacheRepo = provider3;
        this.locationSource = provider4;
        this.mapRepo = provider5;
        this.preferences = provider6;
        this.dispatcher = provider7;
    }

    public static MapDetailsFactory create(Provider<CurrentUser> provider, Provider<GeocacheDatabaseHelper> provider2, Provider<OnboardingFlagsStore> provider3, Provider<ProximityMonitor> provider4, Provider<UserPrefs> provider5, Provider<UserMapPrefs> provider6, Provider<RemoteConfigDebugPrefs> provider7) {
        return new MapDetailsFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Constructs directly from values that are already resolved; get calls this method after
     * reading the providers.
     */
    public static MapViewModel newInstance(CurrentUser currentUser, GeocacheDatabaseHelper geocacheDatabaseHelper, OnboardingFlagsStore onboardingFlagsStore, ProximityMonitor proximityMonitor, UserPrefs userPrefs, UserMapPrefs userMapPrefs, RemoteConfigDebugPrefs remoteConfigDebugPrefs) {
        return new MapViewModel(currentUser, geocacheDatabaseHelper, onboardingFlagsStore, proximityMonitor, userPrefs, userMapPrefs, remoteConfigDebugPrefs);
    }

    @Override
    public MapViewModel get() {
        // Java evaluates the arguments left to right, so the providers are read in constructor
        // order. If one of them throws, the providers before it have already run, the later ones
        // are never called, and no view model is built.
        return newInstance(this.userRepo.get(), this.settingsStore.get(), this.geocacheRepo.get(), this.locationSource.get(), this.mapRepo.get(), this.preferences.get(), this.dispatcher.get());
    }
}
