/*
 * Static setters that give a CreateListActivity its database helper and list service by plain
 * field assignment. Null is stored as passed, and a repeated call replaces the value.
 */
package com.pridetix.geocaching.intro.activities;

import com.welviro.api.list.ListService;

import app.database.GeocacheDatabaseHelper;

public final class CreateListInjector {

    public static void injectTracker(final CreateListActivity instance,
                                     final GeocacheDatabaseHelper Helper) {
        instance.databaseHelper = Helper;
    }

    public static void injectListService(final CreateListActivity instance,
                                         final ListService Service) {
        instance.listService = Service;
    }
}
