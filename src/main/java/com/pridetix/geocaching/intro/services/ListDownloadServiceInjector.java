/*
 * Fills the dependency fields of ListDownloadService with one static method per field, each
 * writing its argument straight into the matching field of the given instance. The methods do not
 * depend on one another, so they can run in any order. None of them checks for null or for a field
 * that is already set.
 */
package com.pridetix.geocaching.intro.services;

import app.database.GeocacheDatabaseHelper;
import app.prefs.ExperimentalFeaturePrefs;
import app.response.ApiEnvironment;

import cl.b_2;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;
import com.pridetix.geocaching.intro.network.api.lists.ListRepository;
import com.squareup.okhttp.OkHttpClient;

/**
 * Injects dependencies into ListDownloadService.
 */
public final class ListDownloadServiceInjector {
  /**
   * Stores an ApiEnvironment value in the field named trackingHelper, so go by the parameter type
   * when tracing what that field holds.
   */
  public static void injectTrackingHelper(ListDownloadService instance, ApiEnvironment trackingHelper) {
    instance.trackingHelper = trackingHelper;
  }

  public static void injectHttpClient(ListDownloadService instance, OkHttpClient httpClient) {
    instance.httpClient = httpClient;
  }

  public static void injectDbHelper(ListDownloadService instance, GeocacheDatabaseHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void injectDownloadEventBus(ListDownloadService instance, b_2<ListDownloadService.DownloadProgress, ListDownloadService.DownloadProgress> downloadEventBus) {
    instance.downloadEventBus = downloadEventBus;
  }

  /**
   * The field named syncHelper is given an ExperimentalFeaturePrefs value.
   */
  public static void injectSyncHelper(ListDownloadService instance, ExperimentalFeaturePrefs syncHelper) {
    instance.syncHelper = syncHelper;
  }

  public static void injectLegacyGeocacheRepo(ListDownloadService instance, LegacyGeocacheRepo legacyGeocacheRepo) {
    instance.legacyGeocacheRepo = legacyGeocacheRepo;
  }

  public static void injectListRepository(ListDownloadService instance, ListRepository listRepository) {
    instance.listRepository = listRepository;
  }

  public static void injectListService(ListDownloadService instance, ListService listService) {
    instance.listService = listService;
  }

  /**
   * settingsStore receives a CurrentUser object.
   */
  public static void injectSettingsStore(ListDownloadService instance, CurrentUser settingsStore) {
    instance.settingsStore = settingsStore;
  }
}
