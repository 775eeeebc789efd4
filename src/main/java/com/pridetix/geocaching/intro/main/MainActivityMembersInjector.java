/*
 * Fills the dependency fields of a MainActivity from sixteen Dagger providers. The static create
 * method and the constructor only store the providers, and nothing is resolved until injectMembers
 * runs. That method hands the first two providers to Activity_MembersInjector, then calls get()
 * once on each remaining provider and writes the result into a field of the activity. The provider
 * fields are named unlike their types and unlike the activity fields they fill. Which provider
 * feeds which field is therefore decided by constructor position and by the assignments in
 * injectMembers, not by name.
 */
package com.pridetix.geocaching.intro.main;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.activities.Activity_MembersInjector;
import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.network.GeocacheApi;
import com.pridetix.geocaching.intro.network.legacy.TrackableApi;
import com.pridetix.geocaching.intro.souvenirs.notifications.SouvenirCustomNotification;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.LogDraftRepository;
import com.pridetix.geocaching.intro.storage.SouvenirRepository;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper;

import dagger.MembersInjector;

import rx.preferences.d_2;
import g.f.a.b;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    /**
     * Each field keeps a provider, not a value, so every injection asks it afresh; whether that
     * yields a new or a shared instance depends on how the binding is scoped.
     */
    private final Provider<SouvenirCustomNotification> souvenirRepository;
    private final Provider<SouvenirRepository> navigationHelper;
    private final Provider<UserProfile> user;
    private final Provider<b> eventBus;
    private final Provider<GeocacheApi> appSettings;
    private final Provider<TrackableApi> locationProvider;
    private final Provider<GeocacheService> geocacheService;
    private final Provider<GeocacheDatabase> geocacheCache;
    private final Provider<LogDraftRepository> mapSettings;
    private final Provider<IgcDatabaseHelper> mapController;
    private final Provider<UserPreferences> presenter;
    private final Provider<GeoApplication> application;
    private final Provider<GeocacheCollectionProvider> geocacheCollectionProvider;
    private final Provider<d_2> analytics;
    private final Provider<SuggestionFlowState> suggestionFlowState;
    private final Provider<BigQueryUtil> featureFlags;

    /**
     * Stores the sixteen providers in the same order as its parameters; no provider is called and
     * no argument is checked for null here, so a null provider only fails later in injectMembers.
     */
    public MainActivityMembersInjector(
            Provider<SouvenirCustomNotification> souvenirRepository,
            Provider<SouvenirRepository> navigationHelper,
            Provider<UserProfile> user,
            Provider<b> eventBus,
            Provider<GeocacheApi> appSettings,
            Provider<TrackableApi> locationProvider,
            Provider<GeocacheService> geocacheService,
            Provider<GeocacheDatabase> geocacheCache,
            Provider<LogDraftRepository> mapSettings,
            Provider<IgcDatabaseHelper> mapController,
            Provider<UserPreferences> presenter,
            Provider<GeoApplication> application,
            Provider<GeocacheCollectionProvider> geocacheCollectionProvider,
            Provider<d_2> analytics,
            Provider<SuggestionFlowState> suggestionFlowState,
            Provider<BigQueryUtil> featureFlags) {
        this.souvenirRepository = souvenirRepository;
        this.navigationHelper = navigationHelper;
        this.user = user;
        this.eventBus = eventBus;
        this.appSettings = appSettings;
        this.locationProvider = locationProvider;
        this.geocacheService = geocacheService;
        this.geocacheCache = geocacheCache;
        this.mapSettings = mapSettings;
        this.mapController = mapController;
        this.presenter = presenter;
        this.application = application;
        this.geocacheCollectionProvider = geocacheCollectionProvider;
        this.analytics = analytics;
        this.suggestionFlowState = suggestionFlowState;
        this.featureFlags = featureFlags;
    }

    /**
     * Equivalent to the constructor; it exposes the injector through the
     * MembersInjector<MainActivity> interface.
     */
    public static MembersInjector<MainActivity> create(
            Provider<SouvenirCustomNotification> souvenirRepository,
            Provider<SouvenirRepository> navigationHelper,
            Provider<UserProfile> user,
            Provider<b> eventBus,
            Provider<GeocacheApi> appSettings,
            Provider<TrackableApi> locationProvider,
            Provider<GeocacheService> geocacheService,
            Provider<GeocacheDatabase> geocacheCache,
            Provider<LogDraftRepository> mapSettings,
            Provider<IgcDatabaseHelper> mapController,
            Provider<UserPreferences> presenter,
            Provider<GeoApplication> application,
            Provider<GeocacheCollectionProvider> geocacheCollectionProvider,
            Provider<d_2> analytics,
            Provider<SuggestionFlowState> suggestionFlowState,
            Provider<BigQueryUtil> featureFlags) {
        return new MainActivityMembersInjector(
                souvenirRepository,
                navigationHelper,
                user,
                eventBus,
                appSettings,
                locationProvider,
                geocacheService,
                geocacheCache,
                mapSettings,
                mapController,
                presenter,
                application,
                geocacheCollectionProvider,
                analytics,
                suggestionFlowState,
                featureFlags);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // A null activity is rejected before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The first two providers are passed on unresolved to Activity_MembersInjector's static
        // helpers rather than read here.
        Activity_MembersInjector.injectSouvenirManager(instance, souvenirRepository);
        Activity_MembersInjector.injectUserManager(instance, navigationHelper);
        // From here each provider is read once with get(); for example, the provider held in
        // appSettings fills cacheRepository and the one in featureFlags fills screenTracker. A
        // get() that throws stops the sequence and leaves the later fields unset.
        instance.userProfile = user.get();
        instance.eventBus = eventBus.get();
        instance.cacheRepository = appSettings.get();
        instance.trackableRepository = locationProvider.get();
        instance.geocacheService = geocacheService.get();
        instance.listRepository = geocacheCache.get();
        instance.draftRepository = mapSettings.get();
        instance.geocacheStore = mapController.get();
        instance.userPrefs = presenter.get();
        instance.application = application.get();
        instance.souvenirSync = geocacheCollectionProvider.get();
        instance.settingsStore = analytics.get();
        instance.onboardingState = suggestionFlowState.get();
        instance.screenTracker = featureFlags.get();
    }
}
