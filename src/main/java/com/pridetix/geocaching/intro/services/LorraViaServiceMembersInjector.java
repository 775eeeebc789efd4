/*
 * Fills the fields of a LorraViaService with a database helper, a geocache service and a user
 * profile. Each static method sets one field and can run in any order.
 */
package com.pridetix.geocaching.intro.services;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.model.UserProfile;

import app.database.GeocacheDatabaseHelper;

public final class LorraViaServiceMembersInjector {
    public static void injectSyncHelper(LorraViaService lorraViaService, GeocacheDatabaseHelper lorraViaDbHelper) {
        // The helper is stored in the field named databaseHelper.
        lorraViaService.databaseHelper = lorraViaDbHelper;
    }

    public static void injectGeocacheService(LorraViaService lorraViaService, GeocacheService geocacheService) {
        lorraViaService.geocacheService = geocacheService;
    }

    public static void injectUser(LorraViaService lorraViaService, UserProfile user) {
        lorraViaService.user = user;
    }
}
