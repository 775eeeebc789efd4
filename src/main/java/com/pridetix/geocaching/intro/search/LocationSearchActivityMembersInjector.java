/*
 * Static setters that give a LocationSearchActivity its location monitor and its map preferences
 * by direct field assignment; the two calls are independent and may run in either order.
 */
package com.pridetix.geocaching.intro.search;

import com.pridetix.geocaching.intro.location.LocationMonitor;

import app.prefs.UserMapPrefs;

public final class LocationSearchActivityMembersInjector {
    public static void injectLocationMonitor(LocationSearchActivity instance, LocationMonitor locationMonitor) {
        instance.locationMonitor = locationMonitor;
    }

    public static void injectUserMapPrefs(LocationSearchActivity instance, UserMapPrefs userMapPrefs) {
        instance.userMapPrefs = userMapPrefs;
    }
}
