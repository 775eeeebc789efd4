/*
 * Sets up a ListDownloadService one field per static method: an HTTP client, a database helper, a
 * download progress event bus, a legacy geocache repo, a list service, a map tile store and the
 * user profile. The methods share no state and can run in any order. Each one overwrites its field
 * and checks nothing for null.
 */
package com.pridetix.geocaching.intro.services;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.squareup.okhttp.OkHttpClient;

import app.database.GeocacheDatabaseHelper;
import app.database.MapTileStore;

import rx.subjects.c_2;

public final class ListDownloadServiceMembersInjector {
    public static void injectHttpClient(ListDownloadService listDownloadService, OkHttpClient okHttpClient) {
        listDownloadService.client = okHttpClient;
    }

    public static void injectSyncHelper(ListDownloadService listDownloadService, GeocacheDatabaseHelper exportSyncDbHelper) {
        // The helper is stored in the field named dbHelper.
        listDownloadService.dbHelper = exportSyncDbHelper;
    }

    public static void injectEventBus(ListDownloadService listDownloadService, c_2<ListDownloadService.DownloadProgress, ListDownloadService.DownloadProgress> eventBus) {
        // The c_2 takes DownloadProgress for both type arguments and is kept in downloadEventBus.
        listDownloadService.downloadEventBus = eventBus;
    }

    public static void injectRepo(ListDownloadService listDownloadService, LegacyGeocacheRepo abstractLegacyCacheRepo) {
        // The repo is stored in the field named legacyCacheRepo.
        listDownloadService.legacyCacheRepo = abstractLegacyCacheRepo;
    }

    public static void injectListService(ListDownloadService listDownloadService, ListService listService) {
        listDownloadService.listService = listService;
    }

    public static void injectDownloadHelper(ListDownloadService listDownloadService, MapTileStore mapTileStore) {
        // Despite the method name injectDownloadHelper, the MapTileStore goes into the field named
        // tileManager.
        listDownloadService.tileManager = mapTileStore;
    }

    public static void injectUser(ListDownloadService listDownloadService, UserProfile userProfile) {
        listDownloadService.user = userProfile;
    }
}
