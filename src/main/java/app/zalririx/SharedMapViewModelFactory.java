/*
 * Builds a SharedMapViewModel from thirteen providers. create stores them, and each get resolves
 * all of them and passes the values through newInstance to the constructor in parameter order. Two
 * of the providers share the type ItemsStateHolder, so type checking alone cannot catch a mix-up
 * between them. Whether view models share instances depends on what the providers return.
 */
package app.zalririx;

import app.database.OnboardingFlagsStore;
import app.inject.Factory;
import app.inject.Provider;
import app.prefs.ExperimentalFeaturePrefs;
import app.prefs.FilterPreferences;
import app.prefs.UserMapPrefs;
import app.prefs.UserPrefs;
import app.remoteconfig.RemoteConfigDebugPrefs;
import app.state.ItemsStateHolder;

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo;
import com.pridetix.geocaching.intro.location.LocationFlow;
import com.pridetix.geocaching.intro.mainmap.map.SharedMapViewModel;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;
import com.pridetix.geocaching.intro.search.SearchRepository;

public final class SharedMapViewModelFactory implements Factory<SharedMapViewModel> {
    /**
     * Field names are used as they stand; the constructor's assignments show which parameter fills
     * each field, for example provider8 fills networkMonitor.
     */
    private final Provider<AnalyticsRepo> analyticsRepo;
    private final Provider<RemoteConfigDebugPrefs> dispatcher;
    private final Provider<ExperimentalFeaturePrefs> mapDecider;
    private final Provider<UserPrefs> mapRepo;
    private final Provider<FilterPreferences> networkMonitor;
    /**
     * itemsState comes from the tenth parameter and lastItemsState from the thirteenth. Both are
     * ItemsStateHolder, so swapping them in create, the constructor, newInstance or get still
     * compiles but changes which holder lands in each view model slot.
     */
    private final Provider<ItemsStateHolder> itemsState;
    private final Provider<LegacyGeocacheRepo> legacyGeocacheRepo;
    private final Provider<ItemsStateHolder> lastItemsState;
    private final Provider<LocationFlow> locationFlow;
    private final Provider<UserMapPrefs> preferences;
    private final Provider<SearchRepository> searchRepository;
    private final Provider<OnboardingFlagsStore> settingsStore;
    private final Provider<CurrentUser> userRepo;

    /**
     * Private, so instances come only through create. The parameter order must match create,
     * because create forwards its arguments positionally.
     */
    private SharedMapViewModelFactory(Provider<CurrentUser> provider, Provider<UserPrefs> provider2, Provider<LegacyGeocacheRepo> provider3, Provider<OnboardingFlagsStore> provider4, Provider<LocationFlow> provider5, Provider<SearchRepository> provider6, Provider<UserMapPrefs> provider7, Provider<FilterPreferences> provider8, Provider<AnalyticsRepo> provider9, Provider<ItemsStateHolder> provider10, Provider<RemoteConfigDebugPrefs> provider11, Provider<ExperimentalFeaturePrefs> provider12, Provider<ItemsStateHolder> provider13) {
        this.userRepo = provider;
        this.mapRepo = provider2;
        this.legacyGeocacheRepo = provider3;
        this.settingsStore = provider4;
        this.locationFlow = provider5;
        this.searchRepository = provider6;
        this.preferences = provider7;
        this.networkMonitor = provider8;
        this.analyticsRepo = provider9;
        this.itemsState = provider10;
        this.dispatcher = provider11;
        this.mapDecider = provider12;
        this.lastItemsState = provider13;
    }

    public static SharedMapViewModelFactory create(Provider<CurrentUser> provider, Provider<UserPrefs> provider2, Provider<LegacyGeocacheRepo> provider3, Provider<OnboardingFlagsStore> provider4, Provider<LocationFlow> provider5, Provider<SearchRepository> provider6, Provider<UserMapPrefs> provider7, Provider<FilterPreferences> provider8, Provider<AnalyticsRepo> provider9, Provider<ItemsStateHolder> provider10, Provider<RemoteConfigDebugPrefs> provider11, Provider<ExperimentalFeaturePrefs> provider12, Provider<ItemsStateHolder> provider13) {
        return new SharedMapViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13);
    }

    /**
     * Forwards the arguments in the same order to SharedMapViewModel's constructor, with the two
     * ItemsStateHolder values in positions 10 and 13.
     */
    public static SharedMapViewModel newInstance(CurrentUser currentUser, UserPrefs userPrefs, LegacyGeocacheRepo legacyGeocacheRepo, OnboardingFlagsStore onboardingFlagsStore, LocationFlow locationFlow, SearchRepository searchRepository, UserMapPrefs userMapPrefs, FilterPreferences filterPreferences, AnalyticsRepo analyticsRepo, ItemsStateHolder itemsStateHolder, RemoteConfigDebugPrefs remoteConfigDebugPrefs, ExperimentalFeaturePrefs experimentalFeaturePrefs, ItemsStateHolder itemsStateHolder2) {
        return new SharedMapViewModel(currentUser, userPrefs, legacyGeocacheRepo, onboardingFlagsStore, locationFlow, searchRepository, userMapPrefs, filterPreferences, analyticsRepo, itemsStateHolder, remoteConfigDebugPrefs, experimentalFeaturePrefs, itemsStateHolder2);
    }

    @Override
    public SharedMapViewModel get() {
        // Calls all thirteen providers in parameter order on every get. An exception from any
        // provider stops the remaining calls, and no view model is returned.
        return newInstance(this.userRepo.get(), this.mapRepo.get(), this.legacyGeocacheRepo.get(), this.settingsStore.get(), this.locationFlow.get(), this.searchRepository.get(), this.preferences.get(), this.networkMonitor.get(), this.analyticsRepo.get(), this.itemsState.get(), this.dispatcher.get(), this.mapDecider.get(), this.lastItemsState.get());
    }
}
