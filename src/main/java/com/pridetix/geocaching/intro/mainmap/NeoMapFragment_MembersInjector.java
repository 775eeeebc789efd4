/*
 * Dagger members injector that fills the fields of an already constructed NeoMapFragment. It
 * stores sixteen providers, given through the constructor or the static create factory in the same
 * positional order, and does not resolve any of them until injectMembers runs. injectMembers then
 * calls get() on each provider and writes the result into a fragment field. Field names do not
 * match the provider types, so the real mapping must be read from injectMembers and not from the
 * names.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.compass.ProximityMonitor;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheFetcher;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.model.Navigator;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.storage.FilterSettings;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.MapTileCache;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;

import g.f.a.b;

import javax.inject.Provider;

/**
 * Sets fields on an existing instance instead of creating one, so the fragment must already exist
 * when injectMembers is called.
 */
public final class NeoMapFragment_MembersInjector implements MembersInjector<NeoMapFragment> {
  /**
   * Providers are held unresolved; get() is called only during injectMembers, once per assignment.
   */
  private final Provider<GeocacheSearcher> geocacheSearcherProvider;

  private final Provider<User> userProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<b> eventBusProvider;

  private final Provider<Navigator> geocacheNavigatorProvider;

  private final Provider<LocationMonitor> locationMonitorProvider;

  private final Provider<ProximityMonitor> proximityMonitorProvider;

  private final Provider<GeocacheDatabase> geocacheDatabaseProvider;

  private final Provider<OnboardingStore> onboardingStoreProvider;

  private final Provider<FilterSettings> filterSettingsProvider;

  private final Provider<GeocacheFetcher> geocacheFetcherProvider;

  private final Provider<GeocacheCollectionProvider> geocacheCollectionProvider;

  private final Provider<MapTileCache> mapTileCacheProvider;

  private final Provider<SuggestionFlowState> suggestionFlowStateProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<MapPresenter> mapPresenterProvider;

  /**
   * All sixteen parameter types differ, so passing arguments in the wrong order fails to compile
   * instead of wiring the wrong dependency.
   */
  public NeoMapFragment_MembersInjector(Provider<GeocacheSearcher> geocacheSearcherProvider,
      Provider<User> userProvider, Provider<UserPreferences> userPreferencesProvider,
      Provider<b> eventBusProvider, Provider<Navigator> geocacheNavigatorProvider,
      Provider<LocationMonitor> locationMonitorProvider,
      Provider<ProximityMonitor> proximityMonitorProvider,
      Provider<GeocacheDatabase> geocacheDatabaseProvider,
      Provider<OnboardingStore> onboardingStoreProvider,
      Provider<FilterSettings> filterSettingsProvider,
      Provider<GeocacheFetcher> geocacheFetcherProvider,
      Provider<GeocacheCollectionProvider> geocacheCollectionProvider,
      Provider<MapTileCache> mapTileCacheProvider,
      Provider<SuggestionFlowState> suggestionFlowStateProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<MapPresenter> mapPresenterProvider) {
    this.geocacheSearcherProvider = geocacheSearcherProvider;
    this.userProvider = userProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.geocacheNavigatorProvider = geocacheNavigatorProvider;
    this.locationMonitorProvider = locationMonitorProvider;
    this.proximityMonitorProvider = proximityMonitorProvider;
    this.geocacheDatabaseProvider = geocacheDatabaseProvider;
    this.onboardingStoreProvider = onboardingStoreProvider;
    this.filterSettingsProvider = filterSettingsProvider;
    this.geocacheFetcherProvider = geocacheFetcherProvider;
    this.geocacheCollectionProvider = geocacheCollectionProvider;
    this.mapTileCacheProvider = mapTileCacheProvider;
    this.suggestionFlowStateProvider = suggestionFlowStateProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.mapPresenterProvider = mapPresenterProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged and in the same order to the constructor.
   */
  public static MembersInjector<NeoMapFragment> create(
      Provider<GeocacheSearcher> geocacheSearcherProvider, Provider<User> userProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<b> eventBusProvider,
      Provider<Navigator> geocacheNavigatorProvider,
      Provider<LocationMonitor> locationMonitorProvider,
      Provider<ProximityMonitor> proximityMonitorProvider,
      Provider<GeocacheDatabase> geocacheDatabaseProvider,
      Provider<OnboardingStore> onboardingStoreProvider,
      Provider<FilterSettings> filterSettingsProvider,
      Provider<GeocacheFetcher> geocacheFetcherProvider,
      Provider<GeocacheCollectionProvider> geocacheCollectionProvider,
      Provider<MapTileCache> mapTileCacheProvider,
      Provider<SuggestionFlowState> suggestionFlowStateProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<MapPresenter> mapPresenterProvider) {  
      return new NeoMapFragment_MembersInjector(geocacheSearcherProvider, userProvider, userPreferencesProvider, eventBusProvider, geocacheNavigatorProvider, locationMonitorProvider, proximityMonitorProvider, geocacheDatabaseProvider, onboardingStoreProvider, filterSettingsProvider, geocacheFetcherProvider, geocacheCollectionProvider, mapTileCacheProvider, suggestionFlowStateProvider, okHttpClientProvider, mapPresenterProvider);
  }

  @Override
  public void injectMembers(NeoMapFragment instance) {
    // The check comes before any get(), so no provider is resolved for a null instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // filterManager receives the GeocacheSearcher, one example of field names that differ from the
    // provider types.
    instance.filterManager = geocacheSearcherProvider.get();
    instance.accountManager = userProvider.get();
    instance.preferences = userPreferencesProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.selectedGeocacheHolder = geocacheNavigatorProvider.get();
    instance.locationMonitor = locationMonitorProvider.get();
    instance.pinPresenter = proximityMonitorProvider.get();
    instance.geocacheRepository = geocacheDatabaseProvider.get();
    // userSettings gets a second, separate get() on the same provider used for preferences, so two
    // get() calls on that provider happen per injection. Whether both return one object depends on
    // how that provider is bound.
    instance.userSettings = userPreferencesProvider.get();
    instance.badgeRepository = onboardingStoreProvider.get();
    // bannerHelper is filled from the FilterSettings provider.
    instance.bannerHelper = filterSettingsProvider.get();
    instance.geocacheFetcher = geocacheFetcherProvider.get();
    instance.visibleCachesSource = geocacheCollectionProvider.get();
    instance.tileCache = mapTileCacheProvider.get();
    instance.currentGeocacheSource = suggestionFlowStateProvider.get();
    instance.httpClient = okHttpClientProvider.get();
    // Assignments run in order, so if any get() throws, the fields after it keep their previous
    // values.
    instance.mapController = mapPresenterProvider.get();
  }
}
