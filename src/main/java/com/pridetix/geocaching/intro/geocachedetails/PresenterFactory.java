/*
 * Dagger factory for GeocacheDetailsPresenter. It holds a module object plus seventeen providers
 * and resolves nothing when it is built; each get() pulls one value from every provider and hands
 * them all to the module's createPresenter. The order in which arguments go to createPresenter is
 * the constructor's parameter order, so pair each provider with its parameter by declared type and
 * position rather than by field name. A null presenter is rejected.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.analytics.bigquery.BigQueryUtil;
import com.pridetix.geocaching.intro.compass.LocationMonitor;
import com.pridetix.geocaching.intro.compass.ProximityMonitor;
import com.pridetix.geocaching.intro.fetch.CacheDetailsFetcher;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.storage.GeocacheDatabase;
import com.pridetix.geocaching.intro.storage.LogDraftRepository;
import com.pridetix.geocaching.intro.storage.MapTileCache;
import com.pridetix.geocaching.intro.storage.OnboardingStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.util.FeatureFlags;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<GeocacheDetailsPresenter> {
  /**
   * Held directly, not behind a Provider, so every get() calls createPresenter on this same module
   * object.
   */
  private final GeocacheDetailsInjector.PresenterProvider presenterModule;
  /**
   * Each Provider field is typed by what it yields; its value is obtained only inside get(), never
   * when the factory is built.
   */
  private final Provider<GeocacheNavigator> geocacheRepository;
  private final Provider<LocationMonitor> locationProvider;
  private final Provider<ProximityMonitor> compassProvider;
  private final Provider<FeatureFlags> preferences;
  private final Provider<CacheDetailsFetcher> sessionManager;
  private final Provider<GeocacheCollectionProvider> userRepository;
  private final Provider<GeocacheService> geocacheService;
  private final Provider<BigQueryUtil> dispatchers;
  private final Provider<GeocacheDatabase> analyticsTracker;
  private final Provider<LogDraftRepository> errorReporter;
  private final Provider<UserProfile> settingsRepository;
  private final Provider<UserPreferences> mapLauncher;
  private final Provider<MapTileCache> imageLoader;
  private final Provider<OkHttpClient> httpClient;
  private final Provider<SuggestionFlowState> bookmarkRepository;
  private final Provider<OnboardingStore> fileStore;
  /**
   * Last argument passed to createPresenter.
   */
  private final Provider<g.f.a.b> scheduler;

  /**
   * Stores each argument as given, with no null checks; a null provider surfaces only when get()
   * dereferences it.
   */
  public PresenterFactory(GeocacheDetailsInjector.PresenterProvider presenterModule,
                             Provider<GeocacheNavigator> geocacheRepository,
                             Provider<LocationMonitor> locationProvider,
                             Provider<ProximityMonitor> compassProvider,
                             Provider<FeatureFlags> preferences,
                             Provider<CacheDetailsFetcher> sessionManager,
                             Provider<GeocacheCollectionProvider> userRepository,
                             Provider<GeocacheService> geocacheService,
                             Provider<BigQueryUtil> dispatchers,
                             Provider<GeocacheDatabase> analyticsTracker,
                             Provider<LogDraftRepository> errorReporter,
                             Provider<UserProfile> settingsRepository,
                             Provider<UserPreferences> mapLauncher,
                             Provider<MapTileCache> imageLoader,
                             Provider<OkHttpClient> httpClient,
                             Provider<SuggestionFlowState> bookmarkRepository,
                             Provider<OnboardingStore> fileStore,
                             Provider<g.f.a.b> scheduler) {
    this.presenterModule = presenterModule;
    this.geocacheRepository = geocacheRepository;
    this.locationProvider = locationProvider;
    this.compassProvider = compassProvider;
    this.preferences = preferences;
    this.sessionManager = sessionManager;
    this.userRepository = userRepository;
    this.geocacheService = geocacheService;
    this.dispatchers = dispatchers;
    this.analyticsTracker = analyticsTracker;
    this.errorReporter = errorReporter;
    this.settingsRepository = settingsRepository;
    this.mapLauncher = mapLauncher;
    this.imageLoader = imageLoader;
    this.httpClient = httpClient;
    this.bookmarkRepository = bookmarkRepository;
    this.fileStore = fileStore;
    this.scheduler = scheduler;
  }

  /**
   * Static entry point that forwards every argument to the constructor in the same order, so
   * adding a dependency means updating both signatures and this call together.
   */
  public static Factory<GeocacheDetailsPresenter> create(GeocacheDetailsInjector.PresenterProvider presenterModule,
      Provider<GeocacheNavigator> geocacheRepository,
      Provider<LocationMonitor> locationProvider,
      Provider<ProximityMonitor> compassProvider,
      Provider<FeatureFlags> preferences,
      Provider<CacheDetailsFetcher> sessionManager,
      Provider<GeocacheCollectionProvider> userRepository,
      Provider<GeocacheService> geocacheService,
      Provider<BigQueryUtil> dispatchers,
      Provider<GeocacheDatabase> analyticsTracker,
      Provider<LogDraftRepository> errorReporter,
      Provider<UserProfile> settingsRepository,
      Provider<UserPreferences> mapLauncher,
      Provider<MapTileCache> imageLoader,
      Provider<OkHttpClient> httpClient,
      Provider<SuggestionFlowState> bookmarkRepository,
      Provider<OnboardingStore> fileStore,
      Provider<g.f.a.b> scheduler) {
    return new PresenterFactory(presenterModule, geocacheRepository, locationProvider,
        compassProvider, preferences, sessionManager, userRepository, geocacheService, dispatchers,
        analyticsTracker, errorReporter, settingsRepository, mapLauncher, imageLoader, httpClient,
        bookmarkRepository, fileStore, scheduler);
  }

  @Override public GeocacheDetailsPresenter get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order,
    // once each, on every call to get().
    GeocacheDetailsPresenter provided = presenterModule.createPresenter(geocacheRepository.get(), locationProvider.get(), compassProvider.get(), preferences.get(), sessionManager.get(), userRepository.get(), geocacheService.get(), dispatchers.get(), analyticsTracker.get(), errorReporter.get(), settingsRepository.get(), mapLauncher.get(), imageLoader.get(), httpClient.get(), bookmarkRepository.get(), fileStore.get(), scheduler.get());
    // If createPresenter returns null, checkNotNull throws a NullPointerException with this
    // message instead of letting null reach the caller.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
