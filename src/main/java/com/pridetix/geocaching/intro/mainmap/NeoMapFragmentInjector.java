/*
 * Static setters that fill a NeoMapFragment's dependency fields. Each method assigns its one
 * argument to one field of the given fragment, with no null check, no return value and no link to
 * the other setters. A repeated call replaces the earlier value, and the setters can run in any
 * order. Parameter names often differ from the fields they fill, so the field named in each body
 * is the one that changes.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.location.ProximityAlert;
import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.GeocacheNavigator;
import com.pridetix.geocaching.intro.model.GeocacheSearcher;
import com.pridetix.geocaching.intro.model.SuggestionFlowState;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.storage.FilterPreferencesStore;
import com.pridetix.geocaching.intro.storage.GeocacheDatabaseHelper;
import com.pridetix.geocaching.intro.storage.MapTileStore;
import com.pridetix.geocaching.intro.storage.OnboardingPrefs;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger;
import com.squareup.okhttp.OkHttpClient;

public final class NeoMapFragmentInjector {
  /**
   * The BigQueryEventLogger is stored in filterStore.
   */
  public static void setSummaryTray(NeoMapFragment instance, BigQueryEventLogger summaryTray) {
    instance.filterStore = summaryTray;
  }

  /**
   * Fills eventBus.
   */
  public static void setDialogHolder(NeoMapFragment instance, f.e.a.b dialogHolder) {
    instance.eventBus = dialogHolder;
  }

  public static void setHttpClient(NeoMapFragment instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }

  public static void setDataCache(NeoMapFragment instance, GeocacheDatabaseHelper dataCache) {
    instance.geocacheRepository = dataCache;
  }

  /**
   * The FilterPreferencesStore is stored in connectivity.
   */
  public static void setNetworkHolder(NeoMapFragment instance, FilterPreferencesStore networkHolder) {
    instance.connectivity = networkHolder;
  }

  /**
   * The GeocacheFetcher becomes geocacheLoader.
   */
  public static void setFlagHolder(NeoMapFragment instance, GeocacheFetcher flagHolder) {
    instance.geocacheLoader = flagHolder;
  }

  public static void setCollectionProvider(NeoMapFragment instance, GeocacheCollectionProvider collectionProvider) {
    instance.collectionProvider = collectionProvider;
  }

  public static void setSearcher(NeoMapFragment instance, GeocacheSearcher searcher) {
    instance.geocacheSearcher = searcher;
  }

  public static void setLocationMonitor(NeoMapFragment instance, LocationMonitor locationMonitor) {
    instance.locationMonitor = locationMonitor;
  }

  /**
   * The GeocacheNavigator lands in selectedGeocache.
   */
  public static void setSettingsHolder(NeoMapFragment instance, GeocacheNavigator settingsHolder) {
    instance.selectedGeocache = settingsHolder;
  }

  /**
   * The OnboardingPrefs object goes into pinBadgeStore, whatever the parameter name suggests.
   */
  public static void setPresenter(NeoMapFragment instance, OnboardingPrefs presenter) {
    instance.pinBadgeStore = presenter;
  }

  /**
   * Stores a MapEventHandler, the type NeoMapPresenterProvider.create returns, in mapPresenter.
   */
  public static void setPresenterView(NeoMapFragment instance, MapEventHandler presenterView) {
    instance.mapPresenter = presenterView;
  }

  /**
   * The ProximityAlert is kept in mapStateTracker.
   */
  public static void setLocationListener(NeoMapFragment instance, ProximityAlert locationListener) {
    instance.mapStateTracker = locationListener;
  }

  public static void setFlowState(NeoMapFragment instance, SuggestionFlowState flowState) {
    instance.suggestionFlowState = flowState;
  }

  /**
   * The MapTileStore goes into tileCache.
   */
  public static void setStateHolder(NeoMapFragment instance, MapTileStore stateHolder) {
    instance.tileCache = stateHolder;
  }

  public static void setUserHolder(NeoMapFragment instance, UserProfile userHolder) {
    instance.userModel = userHolder;
  }

  /**
   * This setter and setOverlayHolder both take a UserPreferences but fill different fields:
   * preferences here, mapSettings there. Passing the same object to both makes the two fields
   * share it.
   */
  public static void setCacheHolder(NeoMapFragment instance, UserPreferences cacheHolder) {
    instance.preferences = cacheHolder;
  }

  public static void setOverlayHolder(NeoMapFragment instance, UserPreferences overlayHolder) {
    instance.mapSettings = overlayHolder;
  }
}
