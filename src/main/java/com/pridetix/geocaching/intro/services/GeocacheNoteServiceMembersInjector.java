/*
 * Fills the fields of a GeocacheNoteService with a note writer, a geocache service and a user
 * profile. Each static method sets exactly one field, checks nothing for null and depends on no
 * other method.
 */
package com.pridetix.geocaching.intro.services;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.model.UserProfile;

import app.database.GeocacheNoteWriter;

public final class GeocacheNoteServiceMembersInjector {
    public static void injectNoteSyncHelper(GeocacheNoteService geocacheNoteService, GeocacheNoteWriter noteSyncHelper) {
        // The writer goes into the field named database, not one named after the parameter.
        geocacheNoteService.database = noteSyncHelper;
    }

    public static void injectGeocacheService(GeocacheNoteService geocacheNoteService, GeocacheService geocacheService) {
        geocacheNoteService.geocacheService = geocacheService;
    }

    public static void injectUser(GeocacheNoteService geocacheNoteService, UserProfile user) {
        geocacheNoteService.user = user;
    }
}
