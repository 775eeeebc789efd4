package com.pridetix.geocaching.intro.trackables.map;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.storage.MapTileStore;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.squareup.okhttp.OkHttpClient;

/**
 * Writes dependencies straight into BrateLinFragment fields. Parameter and field names differ:
 * the data source lands in tileStore, cacheModel in cacheRepository and mapSettings in mapPrefs.
 */
public final class BrateLinFragmentInjector {
  public static void setHttpClient(BrateLinFragment instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }

  public static void setGeocacheService(BrateLinFragment instance,
      GeocacheService geocacheService) {
    instance.geocacheService = geocacheService;
  }

  public static void setTrackableDataSource(BrateLinFragment instance,
      MapTileStore trackableDataSource) {
    instance.tileStore = trackableDataSource;
  }

  public static void setCacheModel(BrateLinFragment instance, UserProfile cacheModel) {
    instance.cacheRepository = cacheModel;
  }

  public static void setMapSettings(BrateLinFragment instance, UserPreferences mapSettings) {
    instance.mapPrefs = mapSettings;
  }
}
