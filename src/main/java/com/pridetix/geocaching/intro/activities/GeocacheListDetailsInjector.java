/*
 * Static setters that fill ten fields of a GeocacheListDetailsActivity, from its database helper
 * and list services to its preference stores. Each is a plain assignment with no null check, so a
 * repeated call replaces the earlier value and call order does not matter.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.model.ListFetcher;
import com.pridetix.geocaching.intro.network.api.lists.ListRepository;
import com.pridetix.geocaching.intro.services.ListDownloadService;

import app.database.GeocacheDatabaseHelper;
import app.database.OnboardingFlagsStore;

import app.prefs.UserMapPrefs;
import app.prefs.UserPrefs;

import rx.c_2;

public final class GeocacheListDetailsInjector {

    public static void injectTracker(final GeocacheListDetailsActivity instance,
                                     final GeocacheDatabaseHelper Helper) {
        instance.databaseHelper = Helper;
    }

    /**
     * Stores the c_2 carrying ListDownloadService.DownloadProgress values in downloadStatus. The
     * object is kept as given, and nothing is subscribed here.
     */
    public static void injectDownloadStatus(
            final GeocacheListDetailsActivity instance,
            final c_2<ListDownloadService.DownloadProgress> Bus) {
        instance.downloadStatus = Bus;
    }

    /**
     * Sets listFetcher from a ListFetcher, whatever "list state" in the name suggests.
     */
    public static void injectListState(final GeocacheListDetailsActivity instance,
                                       final ListFetcher Fetcher) {
        instance.listFetcher = Fetcher;
    }

    public static void injectListRepository(
            final GeocacheListDetailsActivity instance,
            final ListRepository Repository) {
        instance.listRepository = Repository;
    }

    public static void injectListService(final GeocacheListDetailsActivity instance,
                                         final ListService Service) {
        instance.listService = Service;
    }

    public static void injectLocationMonitor(
            final GeocacheListDetailsActivity instance,
            final LocationMonitor Monitor) {
        instance.locationMonitor = Monitor;
    }

    /**
     * Sets onboardingFlagsStore, not a general preferences object.
     */
    public static void injectPreferences(
            final GeocacheListDetailsActivity instance,
            final OnboardingFlagsStore Flags) {
        instance.onboardingFlagsStore = Flags;
    }

    public static void injectSettings(final GeocacheListDetailsActivity instance,
                                      final CurrentUser CurrentUser) {
        instance.currentUser = CurrentUser;
    }

    /**
     * Sets userMapPrefs; no sync state is involved.
     */
    public static void injectSyncState(final GeocacheListDetailsActivity instance,
                                       final UserMapPrefs Prefs) {
        instance.userMapPrefs = Prefs;
    }

    /**
     * Sets userPrefs from a UserPrefs; no scheduler is involved.
     */
    public static void injectScheduler(final GeocacheListDetailsActivity instance,
                                       final UserPrefs prefs) {
        instance.userPrefs = prefs;
    }
}
