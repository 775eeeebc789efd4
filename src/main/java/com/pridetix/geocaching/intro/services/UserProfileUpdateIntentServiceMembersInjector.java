/*
 * Fills the fields of a UserProfileUpdateIntentService with an Otto Bus, a geocache service and a
 * user profile. Each static method assigns exactly one field, so they may run in any order, and a
 * second call simply overwrites the first.
 */
package com.pridetix.geocaching.intro.services;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.squareup.otto.Bus;

public final class UserProfileUpdateIntentServiceMembersInjector {
    public static void injectBus(UserProfileUpdateIntentService userProfileUpdateIntentService, Bus bus) {
        userProfileUpdateIntentService.bus = bus;
    }

    public static void injectGeocacheService(UserProfileUpdateIntentService userProfileUpdateIntentService, GeocacheService geocacheService) {
        userProfileUpdateIntentService.geocacheService = geocacheService;
    }

    public static void injectUser(UserProfileUpdateIntentService userProfileUpdateIntentService, UserProfile user) {
        userProfileUpdateIntentService.user = user;
    }
}
