/*
 * Static setters that fill four fields of an AddGeocacheToListActivity, each by direct assignment
 * with no null check, so a repeated call replaces the earlier value.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.list.ListService;
import com.pridetix.geocaching.intro.model.CurrentUser;

import app.database.GeocacheDatabaseHelper;
import app.remoteconfig.RemoteConfigDebugPrefs;

public final class AddToListInjector {

    public static void injectTracker(
            final AddGeocacheToListActivity instance,
            final GeocacheDatabaseHelper Helper) {
        instance.databaseHelper = Helper;
    }

    public static void injectListService(
            final AddGeocacheToListActivity instance, final ListService Service) {
        instance.listService = Service;
    }

    /**
     * Despite its name, this sets remoteConfigDebugPrefs from a RemoteConfigDebugPrefs; no list
     * adapter is involved.
     */
    public static void injectListAdapter(
            final AddGeocacheToListActivity instance,
            final RemoteConfigDebugPrefs Prefs) {
        instance.remoteConfigDebugPrefs = Prefs;
    }

    public static void injectSettings(
            final AddGeocacheToListActivity instance, final CurrentUser CurrentUser) {
        instance.currentUser = CurrentUser;
    }
}
