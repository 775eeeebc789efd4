/*
 * Static setters that put dependencies into a MainActivity: each method takes the activity plus
 * one object and assigns that object to a single field, with no null check and no return value.
 * The setters do not depend on one another, so they can run in any order. Calling one again
 * overwrites the field. Parameter names often differ from the fields they fill, so go by the field
 * named in each body.
 */
package com.pridetix.geocaching.intro.main;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.model.SuggestionFlowState;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.net.PridetixApi;
import com.pridetix.geocaching.intro.api.TrackableService;
import com.pridetix.geocaching.intro.storage.GeocacheDatabaseHelper;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.storage.igc.IgcDatabaseHelper;
import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger;

public final class MainActivityInjector {
  public static void setApplication(MainActivity instance, GeoApplication application) {
    instance.geoApplication = application;
  }

  /**
   * The BigQueryEventLogger ends up in referrerTracker.
   */
  public static void setDataCache(MainActivity instance, BigQueryEventLogger dataCache) {
    instance.referrerTracker = dataCache;
  }

  /**
   * Fills eventBus.
   */
  public static void setMapService(MainActivity instance, f.e.a.b mapService) {
    instance.eventBus = mapService;
  }

  /**
   * The GeocacheDatabaseHelper is stored as geocacheRepository.
   */
  public static void setFlagHolder(MainActivity instance, GeocacheDatabaseHelper flagHolder) {
    instance.geocacheRepository = flagHolder;
  }

  public static void setCollectionProvider(MainActivity instance, GeocacheCollectionProvider collectionProvider) {
    instance.collectionProvider = collectionProvider;
  }

  public static void setGeocacheService(MainActivity instance, GeocacheService geocacheService) {
    instance.geocacheService = geocacheService;
  }

  /**
   * The PridetixApi goes into dataStore.
   */
  public static void setSettings(MainActivity instance, PridetixApi settings) {
    instance.dataStore = settings;
  }

  /**
   * The IgcDatabaseHelper goes into geocacheStore.
   */
  public static void setUserHolder(MainActivity instance, IgcDatabaseHelper userHolder) {
    instance.geocacheStore = userHolder;
  }

  public static void setAnalytics(MainActivity instance, f.b.a.a.d_2 analytics) {
    instance.souvenirSyncPrefs = analytics;
  }

  public static void setSuggestionState(MainActivity instance, SuggestionFlowState suggestionState) {
    instance.suggestionFlow = suggestionState;
  }

  /**
   * The TrackableService is stored as conversationSync.
   */
  public static void setDialogHolder(MainActivity instance, TrackableService dialogHolder) {
    instance.conversationSync = dialogHolder;
  }

  public static void setUser(MainActivity instance, UserProfile user) {
    instance.userProfile = user;
  }

  /**
   * The UserPreferences object goes into mapPrefs.
   */
  public static void setNavigator(MainActivity instance, UserPreferences navigator) {
    instance.mapPrefs = navigator;
  }
}
